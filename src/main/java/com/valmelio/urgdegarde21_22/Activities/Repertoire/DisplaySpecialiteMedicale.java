/*
 * Lists the entries of SpecialiteMedicaleData whose specialite column equals the specialiteID
 * extra, in a RecyclerView titled with the specialiteTitle extra. onCreate reads both extras,
 * loads the rows through getAll and builds a SpecialiteEditAdapter over the resulting items list.
 * The floating button opens AddSpecialiteMedicale with the same two extras, and results for
 * request code 1 add, replace or remove an item before the adapter is refreshed.
 */
package com.valmelio.urgdegarde21_22.Activities.Repertoire;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.SpecialiteEditAdapter;
import app.database.DatabaseHelper;
import app.model.GardeNumber;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;

public class DisplaySpecialiteMedicale extends AppCompatActivity {

    /**
     * Set from the launching intent in onCreate and sent on to AddSpecialiteMedicale when the add
     * button is pressed.
     */
    public String specialiteTitle;
    public int specialiteId;
    public Activity activity;
    public List<GardeNumber> items;
    public SpecialiteEditAdapter adapter;
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent addIntent = new Intent(activity, AddSpecialiteMedicale.class);
            addIntent.putExtra("specialiteTitle", specialiteTitle);
            addIntent.putExtra("specialiteID", specialiteId);
            // Request code 1 ties this launch to the case handled in onActivityResult.
            startActivityForResult(addIntent, 1);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:

                if (resultCode == RESULT_OK && data.getExtras() != null) {

                    // Which extras are read depends on this action: newObject for add, position
                    // and object for edit, position for delete.
                    switch ((String) data.getExtras().get("intent")) {

                        case "add":

                            items.add((GardeNumber) data.getExtras().get("newObject"));
                            Log.i("data", String.valueOf(items.size()));

                            break;

                        case "edit":
                            // Replaces the entry at the returned index; an index outside items
                            // throws.
                            items.set((int) data.getExtras().get("position"), (GardeNumber) data.getExtras().get("object"));

                            break;

                        case "delete":
                            // The cast to int makes this a removal by index, so position 2 removes
                            // the third item.
                            items.remove((int) data.getExtras().get("position"));

                            break;

                        default:
                            return;
                    }

                    // Skipped when the action is unknown, because that branch returns early.
                    adapter.notifyDataSetChanged();

                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_numero_de_garde);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled( true);

        // Both values must be on the launching intent; getInt gives 0 if specialiteID is missing.
        specialiteTitle = getIntent().getExtras().getString("specialiteTitle");
        specialiteId = getIntent().getExtras().getInt("specialiteID");

        getSupportActionBar().setTitle( specialiteTitle);
        activity = this;

        RecyclerView recycler = findViewById(R.id.list);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(addClickListener);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");

        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        items = getAll(myDbHelper, specialiteId);
        Log.i("data", String.valueOf(items.size()));
        // This adapter also receives the title, and it shares items with this activity.
        adapter = new SpecialiteEditAdapter(this, items, tf, specialiteTitle);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

    }

    /**
     * Builds one GardeNumber per SpecialiteMedicaleData row whose specialite equals id, passing id
     * as the last argument of each. Open errors are logged and rethrown; no matching rows give an
     * empty list.
     */
    List<GardeNumber> getAll(DatabaseHelper myDbHelper, int id){

        SQLiteDatabase myDataBase;
        List<GardeNumber> array = new ArrayList<>();
        try {
            // Makes sure the file exists, closes the helper, then reopens it read-only through the
            // helper for the query.
            myDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
            myDbHelper.close();
            myDataBase = myDbHelper.getReadableDatabase();
        } catch (SQLException sqle) {
            Log.i("DataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }

        // The id is written into the SQL text: id 7 queries WHERE specialite = 7.
        String sqlQuery = "SELECT * FROM SpecialiteMedicaleData WHERE specialite = " + id;

        Cursor myCursor = myDataBase.rawQuery(sqlQuery, null);

        myCursor.moveToFirst();

        // With no rows the cursor is already after the last row, so nothing is added.
        while (!myCursor.isAfterLast()) {
            // The specialite column is read back as a string even though the filter compares it
            // with a number.
            array.add(new GardeNumber(myCursor.getInt(myCursor.getColumnIndex("id")),
                    myCursor.getString(myCursor.getColumnIndex("nom")),
                    myCursor.getString(myCursor.getColumnIndex("statut")),
                    myCursor.getString(myCursor.getColumnIndex("specialite")),
                    myCursor.getInt(myCursor.getColumnIndex("bip")),
                    myCursor.getString(myCursor.getColumnIndex("telephone")),
                    id));
            myCursor.moveToNext();
        }

        myCursor.close();
        myDbHelper.close();

        return array;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back navigation for the toolbar's up arrow; the superclass still sees the item.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
