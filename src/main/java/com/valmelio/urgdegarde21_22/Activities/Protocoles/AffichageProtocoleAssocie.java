/*
 * Shows a single protocol opened from a list of linked items, as tabs of HTML sections with a
 * favorite toggle and no neighbour navigation. onCreate loads the protocol and its "P" favorite
 * state from DataAdapter, puts the name and id in the action bar and builds the tabs once. After
 * that, only the favorite button changes state.
 */
package com.valmelio.urgdegarde21_22.Activities.Protocoles;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.contacts.adapter.TabPagerAdapter;
import app.database.DataAdapter;
import app.model.Protocol;

import com.google.android.material.tabs.TabLayout;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;

public class AffichageProtocoleAssocie extends AppCompatActivity {

    public DataAdapter database;
    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Section HTML in tab order, built once in onCreate.
     */
    public List<String> tabContents;
    public ImageButton favoriButton;

    public int protocoleId;
    public boolean favori = true;

    public Protocol protocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichageprotocoleassocie);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        database = new DataAdapter(this);

        protocoleId = getIntent().getExtras().getInt("id");

        protocol = database.getProtocole(protocoleId);

        favoriButton = findViewById(R.id.favoris);

        favoriButton.setOnClickListener(favoriListener);

        // The icon and favori follow the stored favorite row, so the first tap removes an existing
        // favorite or adds a new one.
        if (database.isFavorite(protocoleId, "P")) {
            favori = true;
            favoriButton.setImageResource(R.drawable.bottom_favori_clique);
        } else {
            favori = false;
            favoriButton.setImageResource(R.drawable.bottom_favori);
        }

        viewPager = findViewById(R.id.view_pager);

        String name = protocol.name;
        // The title carries the id after " | P", giving "name | P12" for id 12.
        getSupportActionBar().setTitle(name + " | P" + protocoleId);

        ArrayList<String> tabHeaders = new ArrayList<>();
        tabContents = new ArrayList<>();

        // Only non-null sections become tabs, with headers and contents appended together so their
        // indexes match; the medical care tab is prefixed with protocol.header.
        if (protocol.priseEnCharge != null) {
            tabHeaders.add("Prise en charge médicale");
            tabContents.add(protocol.header + protocol.priseEnCharge);
        }
        if (protocol.definition != null) {
            tabHeaders.add("Définition");
            tabContents.add(protocol.definition);
        }
        if (protocol.iao != null) {
            tabHeaders.add("IAO");
            tabContents.add(protocol.iao);
        }
        if (protocol.orientation != null) {
            tabHeaders.add("Orientation");
            tabContents.add(protocol.orientation);
        }
        // Passes 1 as the sourceActivity argument.
        tabAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), 1, tabHeaders);
        viewPager.setAdapter(tabAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final View.OnClickListener favoriListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag, then inserts or deletes the "P" favorite row and swaps the icon to
            // match.
            favori ^= true;
            if (favori) {
                database.insertFavorite(protocol.id, protocol.name, "P");
            } else {
                database.deleteFavorite(protocol.id, "P");
            }
            favoriButton.setImageResource((favori) ? R.drawable.bottom_favori_clique : R.drawable.bottom_favori);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
