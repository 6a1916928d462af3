/*
 * Shows a protocol reached from the favorites list, with tabs of HTML sections, link buttons to
 * associated items and a favorite toggle. The protocol is treated as a favorite on entry: favori
 * keeps its initial true and the filled icon is set without a database check. On Back or the up
 * arrow, the shared SideMenu is asked to reselect favorites if the protocol was unfavorited here.
 */
package com.valmelio.urgdegarde21_22.Activities.Protocoles;

import android.content.Intent;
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
import com.valmelio.urgdegarde21_22.Activities.SideMenu;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageProtocoleFavoris extends AppCompatActivity {

    public DataAdapter database;
    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageButton favoriButton;
    public List<String> tabContents;
    /**
     * Taken from the static SideMenu.instance in onCreate; it has to be set before the user
     * leaves, since onBackPressed may call it.
     */
    public SideMenu sideMenu;

    public int protocoleId;
    public boolean favori = true;

    public Protocol protocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichageprotocolerecherche);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        database = new DataAdapter(this);

        // getInt returns 0 if the "id" extra is absent.
        protocoleId= getIntent().getExtras().getInt("id");

        sideMenu = (SideMenu) SideMenu.instance;

        protocol = database.getProtocole(protocoleId);

        viewPager = findViewById(R.id.view_pager);

        // Link buttons stay local; only the favorite button is kept as a field, because its
        // listener changes the icon later.
        ImageButton ficheButton = findViewById(R.id.fiche);
        ImageButton scoreButton = findViewById(R.id.score);
        ImageButton protocoleButton = findViewById(R.id.protocole);
        ImageButton formuleButton = findViewById(R.id.formule);
        favoriButton = findViewById(R.id.favoris);

        ficheButton.setOnClickListener(ficheListener);
        scoreButton.setOnClickListener(scoreListener);
        protocoleButton.setOnClickListener(protocoleListener);
        formuleButton.setOnClickListener(formuleListener);
        favoriButton.setOnClickListener(favoriListener);

        // The filled icon is set without asking the database, matching favori's initial true, so
        // the first tap deletes the favorite row.
        favoriButton.setImageResource(R.drawable.bottom_favori_clique);
        Objects.requireNonNull(getSupportActionBar()).setTitle(protocol.name + " | P" + protocoleId);

        // A kind with no linked items hides its button with GONE.
        setButtonVisibility(protocol.fiches.size(), ficheButton);
        setButtonVisibility(protocol.scores.size(), scoreButton);
        setButtonVisibility(protocol.protocoles.size(), protocoleButton);
        setButtonVisibility(protocol.formules.size(), formuleButton);

        ArrayList<String> tabHeaders = new ArrayList<>();
        tabContents = new ArrayList<>();

        // Null sections get no tab; headers and contents are appended together so tab i shows
        // tabContents entry i, and the medical care tab is prefixed with protocol.header.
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
        // Passes 3 as the sourceActivity argument.
        tabAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), 3, tabHeaders);
        viewPager.setAdapter(tabAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // The side menu's favorites entry is selected again only when the protocol was removed
        // from favorites here, and before the normal back handling.
        if (!favori) {
            sideMenu.selectFavoris();
        }

        // The back press is forwarded to the dispatcher, which runs any enabled back callbacks or
        // else falls back to the default behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Each link listener opens AssociationProtocoles for protocoleId with a type code ("Fi", "Sc",
     * "Pr", "Form") and a French title for that screen.
     */
    public final View.OnClickListener ficheListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleFavoris.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Fi");
            intent.putExtra("name", "Fiches associées");
            startActivity(intent);
        }

    };

    public final View.OnClickListener scoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleFavoris.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Sc");
            intent.putExtra("name", "Scores associés");
            startActivity(intent);
        }
    };

    public final View.OnClickListener protocoleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleFavoris.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Pr");
            intent.putExtra("name", "Protocoles associés");
            startActivity(intent);
        }
    };

    public final View.OnClickListener formuleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleFavoris.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Form");
            intent.putExtra("name", "Formules associées");
            startActivity(intent);
        }
    };

    public final View.OnClickListener favoriListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Explicit branches flip favori, swap the icon and then insert or delete the "P" row;
            // the icon changes before the database call.
            if (!favori) {
                favori = true;
                favoriButton.setImageResource(R.drawable.bottom_favori_clique);
                database.insertFavorite(protocol.id, protocol.name, "P");
            } else {
                favori = false;
                favoriButton.setImageResource(R.drawable.bottom_favori);
                database.deleteFavorite(protocol.id, "P");
            }
        }
    };

    /**
     * A size of 0 hides the button with GONE and disables clicks; any other size shows it and
     * makes it clickable.
     */
    public void setButtonVisibility(int listSize, ImageButton button) {
        if (listSize == 0) {
            button.setClickable(false);
            button.setVisibility(View.GONE);
        } else {
            button.setClickable(true);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls the overridden onBackPressed, so it also triggers the favorites
        // reselection; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
