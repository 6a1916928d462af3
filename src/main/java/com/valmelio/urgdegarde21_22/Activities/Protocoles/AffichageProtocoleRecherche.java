/*
 * Shows one protocol found by a search, with its text sections in tabs and a bottom bar of
 * buttons. onCreate reads the "id" extra, loads the protocol and its favourite flag from
 * DataAdapter, and sets the toolbar title. It also hides each bottom button whose linked list is
 * empty and builds one tab per non-null section. Four of the buttons open AssociationProtocoles
 * with the protocol id, a type code and a title. The favourite button flips isFavori, writes the
 * change to the favourites table under type "P" and swaps its icon. All listeners read fields that
 * onCreate fills, so they rely on it having run first.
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
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageProtocoleRecherche extends AppCompatActivity {

    /**
     * Read from the "id" extra; it is sent to every associated-list screen and forms the "P"
     * subtitle.
     */
    public int protocoleId;
    /**
     * Section texts in the same order as the headers given to pagerAdapter, so index i of both
     * lists describes one tab.
     */
    public List<String> tabContents;
    public TabPagerAdapter pagerAdapter;
    public DataAdapter database;
    public Protocol protocole;
    /**
     * Overwritten in onCreate by the stored state; after that only favoriClickListener changes it,
     * and the table follows each change.
     */
    public boolean isFavori = true;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageButton favorisButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichageprotocolerecherche);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        database = new DataAdapter(this);
        Bundle getbundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "id" is absent, so the caller must put the protocol id in
        // the extras.
        protocoleId = getbundle.getInt("id");
        // Loaded once; its list sizes decide which buttons show and its sections feed the tabs.
        protocole = database.getProtocole(protocoleId);
        // "P" is the favourite type code for protocols; the listener uses the same code for insert
        // and delete.
        isFavori = database.isFavorite(protocoleId, "P");

        viewPager = findViewById(R.id.view_pager);
        ImageButton fiche_bouton = findViewById(R.id.fiche);
        ImageButton score_bouton = findViewById(R.id.score);
        ImageButton protocole_bouton = findViewById(R.id.protocole);
        ImageButton formule_bouton = findViewById(R.id.formule);
        favorisButton = findViewById(R.id.favoris);

        //Listener
        fiche_bouton.setOnClickListener(ficheClickListener);
        score_bouton.setOnClickListener(scoreClickListener);
        protocole_bouton.setOnClickListener(protocoleClickListener);
        formule_bouton.setOnClickListener(formuleClickListener);
        favorisButton.setOnClickListener(favoriClickListener);

        //Set favori
        favorisButton.setImageResource(R.drawable.bottom_favori_clique);

        //Titre
        String subTitle = "P" + protocoleId;
        // For example, a protocol named "Asthme" with id 12 gets the title "Asthme | P12".
        String title = protocole.name + " | " + subTitle;
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
        // Each button shows only if the matching list has entries: a protocol with no scores hides
        // the score button, so that list is never opened empty.
        setButtonState(protocole.fiches.size(), fiche_bouton);
        setButtonState(protocole.scores.size(), score_bouton);
        setButtonState(protocole.protocoles.size(), protocole_bouton);
        setButtonState(protocole.formules.size(), formule_bouton);

        //Set value bottombar
        if (isFavori) {
            // The icon follows the stored favourite state each time the screen opens.
            favorisButton.setImageResource(R.drawable.bottom_favori_clique);
        }

        else
            favorisButton.setImageResource(R.drawable.bottom_favori);

        // One header and one text are added per non-null section, always in the order care,
        // definition, IAO, orientation. Index i of tabHeaders and tabContents refers to the same
        // section, and a missing section leaves no empty tab.
        List<String> tabHeaders = new ArrayList<>();
        tabContents = new ArrayList<>();

        if (protocole.priseEnCharge != null) {
            tabHeaders.add("Prise en charge médicale");
            // Only priseEnCharge decides whether this tab appears; header is prepended
            // to it.
            tabContents.add(protocole.header + protocole.priseEnCharge);
        }

        if (protocole.definition != null) {
            tabHeaders.add("Définition");
            tabContents.add(protocole.definition);
        }

        if (protocole.iao != null) {
            tabHeaders.add("IAO");
            tabContents.add(protocole.iao);
        }

        if (protocole.orientation != null) {
            tabHeaders.add("Orientation");
            tabContents.add(protocole.orientation);
        }

        pagerAdapter  = new TabPagerAdapter(this, getSupportFragmentManager(),
                2, tabHeaders);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Tabs are filled from the adapter already set on viewPager, which is why setAdapter comes
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and closes this screen; the event still goes on to super.
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //Listener
    public final View.OnClickListener ficheClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The four list listeners differ only in "type" and "name". AssociationProtocoles
            // picks its query from "type" ("Fi", "Sc", "Pr", "Form") and shows "name" as its
            // title.
            Intent intent = new Intent(AffichageProtocoleRecherche.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Fi");
            intent.putExtra("name", "Fiches associées");
            startActivity(intent);
        }
    };

    public final View.OnClickListener scoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleRecherche.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Sc");
            intent.putExtra("name", "Scores associés");
            startActivity(intent);
        }
    };

    public final View.OnClickListener protocoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleRecherche.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Pr");
            intent.putExtra("name", "Protocoles associés");
            startActivity(intent);
        }
    };

    public final View.OnClickListener formuleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocoleRecherche.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Form");
            intent.putExtra("name", "Formules associées");
            startActivity(intent);
        }
    };

    public final View.OnClickListener favoriClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is flipped before the write: true inserts a row with id and name, false
            // deletes by id, both under "P".
            isFavori = !isFavori;
            if (isFavori)
                database.insertFavorite(protocole.id,protocole.name,"P");
            else
                database.deleteFavorite(protocole.id,"P");

            int iconResId = isFavori ? R.drawable.bottom_favori_clique : R.drawable.bottom_favori;
            favorisButton.setImageResource(iconResId);
        }
    };

    /**
     * Size 0 hides the button and stops clicks; any other size restores both, so the method can be
     * called again on the same button.
     */
    public void setButtonState(int size, ImageButton button) {
        if (size == 0) {
            button.setClickable(false);
            button.setVisibility(View.GONE);
        }

        else {
            button.setClickable(true);
            button.setVisibility(View.VISIBLE);
        }
    }
}
