package app.fragments;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmelio.urgdegarde21_22.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import app.contacts.adapter.SearchAdapter;
import app.database.DatabaseHelper;
import app.model.TaggedItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment correspondant à la vue associée à la barre de recherche
 */
public class RechercheFragment extends Fragment {
    public SearchView searchView;
    //Liste affichée dans la vue
    public List<TaggedItem> displayedItems = new ArrayList<>();
    public List<TaggedItem> allItems = new ArrayList<>();
    public SearchAdapter resultsAdapter;
    public Typeface typeface;
    /**
     * Holds the full list loaded in onCreateView; filtering always starts from it, so deleting
     * characters widens the results again.
     */
    public List<TaggedItem> results;
    public IndexFastScrollRecyclerView indexList;

    //Initialisation de l'auditeur de requête associé à la barre de recherche
    public SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to SearchView, because filtering already
            // happens on every change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // displayedItems is rebuilt from scratch on each change, so no state from the previous
            // query remains.
            displayedItems.clear();
            //Si la requête n'est pas vide
            if (!query.isEmpty()) {
                //On crée une liste temporaire qui contiendra les éléments à conserver afin de les afficher dans la vue ensuite
                List<TaggedItem> holdItems = new ArrayList<>();
                /*
                Utilisation d'un objet Collator avec la locale française.
                Cela permet de comparer des caractères indépendamment de leur casse et de leurs accents :
                les caractères "e" et "é" sont considérés comme équivalents.
                 */
                Collator collator = Collator.getInstance(Locale.FRENCH);
                // At PRIMARY strength, query "epi" matches a name starting "Épi", because the case
                // and accent differences are ignored.
                collator.setStrength(Collator.PRIMARY);
                //On compare la requête aux p premiers caractères de chaque élément, avec p la taille de la requête
                for (TaggedItem item : results) {
                    String name = item.label;
                    // The length check comes before substring so that a query longer than the name
                    // cannot throw StringIndexOutOfBoundsException.
                    if (name.length() >= query.length()
                            && collator.compare(name.substring(0, query.length()), query) == 0) {
                        holdItems.add(item);
                    }
                }
                //On ajoute les éléments conservés dans la liste des résultats affichées
                displayedItems.addAll(holdItems);
            } else
                //Lorsque la requête est égale à une chaine vide, on reconstitue la liste originale
                displayedItems.addAll(results);
            // A fresh adapter is set on each keystroke instead of notifying the existing one.
            resultsAdapter = new SearchAdapter(getActivity(), displayedItems, typeface);
            //On définit le nouvel adapteur pour permettre la mise à jour de la vue
            indexList.setAdapter(resultsAdapter);
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.recherche, viewGroup, false);

        searchView = root.findViewById(R.id.search);
        indexList = root.findViewById(R.id.list);


        FragmentActivity context = getActivity();
        //Récupération de la liste des éléments depuis la base de données
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        List<TaggedItem> data = new ArrayList<>();
        SQLiteDatabase db;
        try {
            //Ouverture de la base de données puis récupération d'un accès en lecture
            mDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            mDbHelper.close();
            db = mDbHelper.getReadableDatabase();

        } catch (SQLException sqle) {

            Log.i("DataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }
        // Filtering walks results in sequence, so this sort order is kept in every filtered list.
        String sql = "SELECT * FROM Recherche ORDER BY nom COLLATE LOCALIZED";
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            TaggedItem item = new TaggedItem(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("nom")), c.getString(c.getColumnIndex("type")));
            data.add(item);
            c.moveToNext();
        }
        c.close();
        mDbHelper.close();
        // results must be set before the query listener is attached below, because
        // onQueryTextChange reads it.
        results = data;
        //Initialisation des éléments affichés avec les résultats.
        displayedItems.addAll(results);
        // Below API 23 typeface stays null, and null is passed to setTypeface and to every
        // SearchAdapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Récupération de la police personnalisée
            AssetManager am = requireContext().getAssets();
            typeface = Typeface.createFromAsset(am, "fonts/Lato-Regular.ttf");
        }
        indexList.setTypeface(typeface);
        //Changement des couleurs de la barre d'index
        indexList.setIndexBarTextColor(R.color.orange);
        indexList.setIndexBarColor(R.color.blue);
        resultsAdapter = new SearchAdapter(getActivity(), displayedItems, typeface);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_inset));
        indexList.addItemDecoration(itemDecoration);
        indexList.setLayoutManager(new LinearLayoutManager(getActivity()));
        indexList.setAdapter(resultsAdapter);
        //Attribution de l'auditeur de requête
        searchView.setOnQueryTextListener(queryListener);
        return root;
    }
}
