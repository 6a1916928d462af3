/*
 * Loads every row of the SpecialiteMedicale table, sorted by its ordre column, into a list of
 * ScoreItem and shows it in a vertical RecyclerView through SpecialiteMedicaleListAdapter. Unlike
 * the other list screens it queries the database directly. It opens the file, reads all rows with
 * one cursor, closes the cursor and the helper, and only then builds the adapter, all inside
 * onCreate.
 */
package com.valmelio.urgdegarde21_22.Activities.Repertoire;

import androidx.appcompat.app.AppCompatActivity;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.SpecialiteMedicaleListAdapter;
import app.database.DatabaseHelper;
import app.model.ScoreItem;

import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;

public class SpecialiteMedicale extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numeros_de_garde);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.avis_par_specialite_medicale_lowercased);
        RecyclerView recyView = findViewById(R.id.list);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        ArrayList<ScoreItem> list = new ArrayList<>();
        DatabaseHelper mDbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = null;
        //database handler
        try {
            // open the database file, then hand it over to the helper
            mDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
            mDbHelper.close();
            // Rows are read through this handle from the helper, not through the openDatabase
            // result.
            db = mDbHelper.getReadableDatabase();  //here u can use getWritableDatabase();
        } catch (SQLException mSQLException) {
            Log.i("DataAdapter", "open >>" + mSQLException.toString());
            // An open failure is logged and rethrown out of onCreate, so the screen never shows.
            throw mSQLException;
        }



        // ordre decides display order. Rows with equal ordre come back in whatever order SQLite
        // returns them.
        String query = "SELECT * FROM SpecialiteMedicale ORDER BY ordre";
        Cursor cursor = db.rawQuery(query, null);//selecting from db

        //looping through all rows and adding to list
        cursor.moveToFirst();
        // On an empty result, moveToFirst fails and leaves the cursor past the end, so isAfterLast
        // is already true, the loop never runs, and an empty list reaches the adapter.
        while(!cursor.isAfterLast()){
            // Each row becomes ScoreItem(id, title, 0), with 0 as the third argument for every
            // row. getColumnIndex returns -1 for an absent column and the get call then fails, so
            // the table must have id and title columns.
            list.add(new ScoreItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("title")), 0));
            cursor.moveToNext();
        }
        cursor.close();//close cursor

        //always to remember to close the database to avoid unexpected errors !!
        mDbHelper.close();

        // The adapter is created only after the cursor and helper are closed, so it works from the
        // in-memory list alone.
        SpecialiteMedicaleListAdapter nameAdapter = new SpecialiteMedicaleListAdapter(SpecialiteMedicale.this, list, typeface);
        RecyclerView.LayoutManager recyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyView.setLayoutManager(recyLayoutManager);
        recyView.setAdapter(nameAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Ceci gère le clic sur le bouton retour de la toolbar
        int id = item.getItemId();
        // Home acts like back, then the item still goes to the superclass handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
