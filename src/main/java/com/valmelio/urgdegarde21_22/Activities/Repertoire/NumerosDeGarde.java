/*
 * Shows the on-call number list with the same layout, data call and adapter as
 * NumeroDeGardeStatut, but with a fixed title from string resources and no specialty read from the
 * intent. It passes -1 where NumeroDeGardeStatut passes the selected specialty id, so it needs no
 * extras to start.
 */
package com.valmelio.urgdegarde21_22.Activities.Repertoire;

import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.SpecialiteListAdapter;
import app.database.DataAdapter;
import app.model.ScoreItem;

import com.valmelio.urgdegarde21_22.R;

import java.util.List;

public class NumerosDeGarde extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numeros_de_garde);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.numero_de_garde_lowercased);
        RecyclerView recyView = findViewById(R.id.list);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        DataAdapter database = new DataAdapter(this);
        // -1 is the only argument this screen passes. The list is fetched synchronously in
        // onCreate before the adapter is attached.
        List<ScoreItem> list = database.getNumerosDeGardeForSpecialite(-1);
        SpecialiteListAdapter nameAdapter = new SpecialiteListAdapter(NumerosDeGarde.this, list, typeface);
        RecyclerView.LayoutManager recyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyView.setLayoutManager(recyLayoutManager);
        recyView.setAdapter(nameAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Ceci gère le clic sur le bouton retour de la toolbar
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home acts like back, then the item still goes to the superclass handler.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
