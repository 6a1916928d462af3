/*
 * Shows the on-call numbers of one status, read from NumerosDeGardeData where idStatut equals the
 * specialiteID extra, in a RecyclerView titled with the specialiteTitle extra. onCreate stores the
 * three extras it receives in fields, and the floating button forwards them to AddNumeroDeGarde.
 * Results for request code 0 add, replace or remove an entry in the shared items list and then
 * refresh the NumeroDeGardeAdapter built on it.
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

import app.contacts.adapter.NumeroDeGardeAdapter;
import app.database.DatabaseHelper;
import app.model.GardeNumber;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;

public class DisplayNumerosDeGarde extends AppCompatActivity {

    /**
     * Copied from the launching intent in onCreate and passed unchanged to AddNumeroDeGarde, so
     * they must be set before the add button is used.
     */
    public String specialiteTitle;
    public int specialiteId;
    public int specialiteLinked;
    public Activity activity;
    public List<GardeNumber> items;
    public NumeroDeGardeAdapter adapter;
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent addIntent = new Intent(activity, AddNumeroDeGarde.class);
            addIntent.putExtra("specialiteTitle", specialiteTitle);
            addIntent.putExtra("specialiteID", specialiteId);
            addIntent.putExtra("specialiteLinked", specialiteLinked);
            // Only request code 0 is handled in onActivityResult; other codes fall to the
            // superclass.
            startActivityForResult(addIntent, 0);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 0:

                if (resultCode == RESULT_OK && data.getExtras() != null) {

                    // The intent extra names the change made in the child screen and decides which
                    // extras are read next.
                    switch ((String) data.getExtras().get("intent")) {

                        case "add":

                            items.add((GardeNumber) data.getExtras().get("newObject"));
                            Log.i("data", String.valueOf(items.size()));

                            break;

                        case "edit":
                            // position is the index in items of the entry being replaced; the cast
                            // unboxes the stored Integer.
                            items.set((int) data.getExtras().get("position"), (GardeNumber) data.getExtras().get("object"));

                            break;

                        case "delete":
                            // The int cast calls remove by index, not by value: position 0 drops
                            // the first entry.
                            items.remove((int) data.getExtras().get("position"));

                            break;

                        default:
                            return;
                    }

                    // Runs only after a known action; an unknown one has already returned.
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

        // The screen needs its launching intent to carry extras; a missing specialiteID or
        // specialiteLinked key reads as 0.
        specialiteTitle = getIntent().getExtras().getString("specialiteTitle");
        specialiteId = getIntent().getExtras().getInt("specialiteID");
        specialiteLinked = getIntent().getExtras().getInt("specialiteLinked");

        getSupportActionBar().setTitle( specialiteTitle);
        activity = this;

        RecyclerView recycler = findViewById(R.id.list);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(addClickListener);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");

        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        items = getAll(myDbHelper, specialiteId);
        // The adapter is given items itself, so later edits to that list show after a refresh.
        adapter = new NumeroDeGardeAdapter(this, items, tf);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

    }

    /**
     * Loads every NumerosDeGardeData row whose idStatut equals id and closes the cursor and helper
     * before returning; no match gives an empty list.
     */
    List<GardeNumber> getAll(DatabaseHelper myDbHelper, int id){

        SQLiteDatabase myDataBase;
        List<GardeNumber> array = new ArrayList<>();
        try {
            // Creates the file if absent, closes the helper, then takes a fresh readable handle
            // from it for the query below.
            myDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
            myDbHelper.close();
            myDataBase = myDbHelper.getReadableDatabase();
        } catch (SQLException sqle) {
            Log.i("DataAdapter", "open >>" + sqle.toString());
            throw sqle;
        }

        // The id is added to the SQL text, so id 4 gives WHERE idStatut = 4.
        String sqlQuery = "SELECT * FROM NumerosDeGardeData WHERE idStatut = " + id;

        Cursor myCursor = myDataBase.rawQuery(sqlQuery, null);

        myCursor.moveToFirst();

        // An empty cursor already reports isAfterLast, so the loop is skipped.
        while (!myCursor.isAfterLast()) {
            // Each entry keeps the id it was queried with as its last argument, and bip is read as
            // an int.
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
        // Home behaves like back, then the item still goes to the superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
