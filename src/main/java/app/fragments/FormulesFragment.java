/*
 * Lists the formulas from the bundled SQLite file. It opens the file, reads the Formules table
 * sorted by id, and wraps each row in a SerialEntry tagged "Fo". An AssociatedAdapter then
 * displays them on a vertical RecyclerView with inset dividers and the Lato Regular font. Unlike
 * the fiches and scores screens, it inflates its own fragment_formules layout, though it still
 * looks up the list under the shared list id.
 */
package app.fragments;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelio.urgdegarde21_22.R;

import app.contacts.adapter.AssociatedAdapter;
import app.database.DatabaseHelper;
import app.model.SerialEntry;

import java.util.ArrayList;
import java.util.List;

public class FormulesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false; the fragment manager attaches the returned view to the container
        // itself.
        View root = layoutInflater.inflate(R.layout.fragment_formules, viewGroup, false);
        FragmentActivity context = getActivity();
        //Récupération de la liste des formules depuis la base de données
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        List<SerialEntry> data = new ArrayList<>();
        SQLiteDatabase db;
        try {
            //Ouverture de la base de données puis récupération d'un accès en lecture
            mDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Rows are read through the handle returned by getReadableDatabase, not through
            // database, and close() on the helper comes before that call.
            mDbHelper.close();
            db = mDbHelper.getReadableDatabase();

        } catch (SQLException sqle) {

            // The error is logged and rethrown, so the exception leaves onCreateView and no view
            // is returned.
            Log.i("DataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }
        // ORDER BY id fixes an ascending order; for example, rows stored with ids 3, 1, 2 appear
        // as 1, 2, 3.
        String sql = "SELECT * FROM Formules ORDER BY id";
        Cursor c = db.rawQuery(sql, null);
        // When the table is empty, isAfterLast is true from the start, the loop is skipped and an
        // empty list is shown.
        c.moveToFirst();

        while (!c.isAfterLast()) {

            // The entry takes the id and title columns plus the tag "Fo", which is what sets these
            // entries apart from the "F" and "S" entries built by the sibling fragments.
            SerialEntry serial = new SerialEntry(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("title")), "Fo");
            data.add(serial);
            c.moveToNext();
        }
        c.close();
        // The helper is closed only after the cursor, once every row has been copied into data.
        mDbHelper.close();
        //Récupération de la police personnalisée
        AssetManager am = requireContext().getAssets();
        Typeface type = Typeface.createFromAsset(am, "fonts/Lato-Regular.ttf");
        RecyclerView rv = root.findViewById(R.id.list);
        //Ajout du séparateur entre les cartes
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_inset));
        rv.addItemDecoration(itemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is set after the layout manager, so the RecyclerView can lay out rows as
        // soon as it has them.
        rv.setAdapter(new AssociatedAdapter(getActivity(), data , type));
        return root;
    }

}
