/*
 * Lists the on-call numbers of one specialty in a vertical RecyclerView. The specialty's title and
 * id arrive as the "specialiteTitle" and "specialiteID" extras. The title becomes the toolbar
 * title, and the id is passed to DataAdapter.getNumerosDeGardeForSpecialite. The resulting list is
 * rendered by SpecialiteListAdapter in the Lato font loaded from assets.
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

public class NumeroDeGardeStatut extends AppCompatActivity {
    public String specialiteTitle;
    public int specialiteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numeros_de_garde);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        specialiteTitle = getIntent().getExtras().getString("specialiteTitle");
        // The key is "specialiteID", with capital ID. getInt returns 0 if the extra is absent, and
        // that 0 is then used as the id.
        specialiteId = getIntent().getExtras().getInt("specialiteID");
        getSupportActionBar().setTitle(specialiteTitle);
        RecyclerView recyView = findViewById(R.id.list);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        DataAdapter database = new DataAdapter(this);
        List<ScoreItem> list = database.getNumerosDeGardeForSpecialite(specialiteId);
        SpecialiteListAdapter nameAdapter = new SpecialiteListAdapter(NumeroDeGardeStatut.this, list, typeface);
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
