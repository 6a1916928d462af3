/*
 * Lists the external-opinion contacts from the AvisExterieursData table of urg2122.sqlite, sorted
 * by hospital, in a vertical RecyclerView. onCreate loads all rows through getAll into items and
 * hands that same list to an AvisExterieurAdapter. The floating button opens AddAvisExterieur, and
 * onActivityResult applies the returned add, edit or delete to items and then redraws, so the
 * screen stays current without reloading the table.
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

import app.contacts.adapter.AvisExterieurAdapter;
import app.database.DatabaseHelper;
import app.model.GardeNumber;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;

public class AvisExterieurs extends AppCompatActivity {

    /**
     * Lets the anonymous click listener use this activity as its Intent Context; it is set in
     * onCreate, before the button can be pressed.
     */
    public Activity activity;
    public List<GardeNumber> items;
    public AvisExterieurAdapter adapter;
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent addIntent = new Intent(activity, AddAvisExterieur.class);
            // Request code 2 is the only code onActivityResult handles itself; any other code goes
            // to the superclass.
            startActivityForResult(addIntent, 2);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 2:

                if (resultCode == RESULT_OK && data.getExtras() != null) {

                    // The action name picks the change: add brings newObject, edit brings position
                    // and object, delete brings only position.
                    switch ((String) data.getExtras().get("intent")) {

                        case "add":

                            items.add((GardeNumber) data.getExtras().get("newObject"));
                            Log.i("data", String.valueOf(items.size()));

                            break;

                        case "edit":
                            items.set((int) data.getExtras().get("position"), (GardeNumber) data.getExtras().get("object"));

                            break;

                        case "delete":
                            // Casting to int selects List.remove(int index) rather than
                            // remove(Object), so a position of 3 drops the fourth row.
                            items.remove((int) data.getExtras().get("position"));

                            break;

                        default:
                            // An unknown action returns without refreshing the adapter.
                            return;
                    }

                    // The adapter holds this same items list, so a full refresh is enough to show
                    // the change.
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

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.avis_exterieurs_lowercased));

        activity = this;

        RecyclerView recycler = findViewById(R.id.list);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(addClickListener);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");

        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        items = getAll(myDbHelper);

        Log.i("data", String.valueOf(items.size()));

        adapter = new AvisExterieurAdapter(this, items, tf);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

    }

    /**
     * Reads every row of AvisExterieursData, ordered by hopital, into GardeNumber objects. An
     * empty table gives an empty list, and an SQLException while opening is logged and rethrown.
     */
    List<GardeNumber> getAll(DatabaseHelper myDbHelper){

        SQLiteDatabase myDataBase;
        List<GardeNumber> array = new ArrayList<>();
        try {
            // Opens the file under dbPath, creating it if absent, then closes the helper and asks
            // it for a readable handle; the query runs on that handle, not on the one stored in
            // database.
            myDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
            myDbHelper.close();
            myDataBase = myDbHelper.getReadableDatabase();
        } catch (SQLException sqle) {
            Log.i("DataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }

        String sqlQuery = "SELECT * FROM AvisExterieursData ORDER BY hopital";

        Cursor myCursor = myDataBase.rawQuery(sqlQuery, null);

        // With no rows, isAfterLast is already true here, so the loop body never runs.
        myCursor.moveToFirst();

        while (!myCursor.isAfterLast()) {
            // These rows have no bip or owner id, so the fixed -1 and 0 fill the slots the other
            // lists take from those values, and hopital sits where statut goes elsewhere.
            array.add(new GardeNumber(myCursor.getInt(myCursor.getColumnIndex("id")),
                    myCursor.getString(myCursor.getColumnIndex("nom")),
                    myCursor.getString(myCursor.getColumnIndex("hopital")),
                    myCursor.getString(myCursor.getColumnIndex("specialite")),
                    -1,
                    myCursor.getString(myCursor.getColumnIndex("telephone")),
                    0));
            myCursor.moveToNext();
        }

        myCursor.close();
        myDbHelper.close();

        return array;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button; the item still goes to the superclass, whose
        // result is returned.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
