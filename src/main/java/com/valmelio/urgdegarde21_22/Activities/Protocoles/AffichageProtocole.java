/*
 * Shows one protocol of a domain as tabs of HTML sections and lets the user step to the
 * neighbouring protocols of the same domain. onCreate reads the intent extras, loads the domain
 * name, the neighbour ids, the protocol and its favorite state from DataAdapter, binds the views
 * and then calls setupTabs. The previous and next listeners shift protocoleId, previousId and
 * nextId, reload the protocol and rebuild the tabs. They then push the new tabContents into any
 * ProtocolFragment held in the four page fields. The bottom buttons open AssociationProtocoles for
 * linked items, and the favorite button toggles a "P" favorite row.
 */
package com.valmelio.urgdegarde21_22.Activities.Protocoles;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.contacts.adapter.TabPagerAdapter;
import app.database.DataAdapter;
import app.model.Protocol;
import app.ui.protocol.ProtocolFragment;

import com.google.android.material.tabs.TabLayout;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageProtocole extends AppCompatActivity {

    public DataAdapter database;
    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView nameView;
    public RelativeLayout previousLayout;
    public RelativeLayout nextLayout;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton ficheButton;
    public ImageButton scoreButton;
    public ImageButton protocoleButton;
    public ImageButton formuleButton;
    public ImageButton favoriButton;
    /**
     * HTML for each tab, in the same order as the tab headers built by setupTabs; ProtocolFragment
     * pages read it by position through their activity.
     */
    public List<String> tabContents;

    /**
     * Ids of the neighbouring protocols in the domain; -1 means there is none, which hides the
     * matching arrow.
     */
    public int previousId;
    public int nextId;
    public int domaineId;

    public int protocoleId;
    /**
     * True while the current protocol is stored as a favorite of type "P"; it is overwritten from
     * the database in onCreate and on each navigation step.
     */
    public boolean favori = true;

    public Protocol protocol;

    /**
     * Fragment pages refreshed by loadHtmlPage after navigation; a null entry is skipped.
     */
    public ProtocolFragment firstHtmlPage = null;
    public ProtocolFragment secondHtmlPage = null;
    public ProtocolFragment thirdHtmlPage = null;
    public ProtocolFragment fourthHtmlPage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichageprotocole);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);


        database = new DataAdapter(this);

        // getExtras is required to be non-null; a missing "id" or "domaine" key yields 0 from
        // Bundle.getInt.
        protocoleId = Objects.requireNonNull(getIntent().getExtras()).getInt("id");
        domaineId = getIntent().getExtras().getInt("domaine");

        // The domain name comes from a raw query on the opened database; the Domaines row for
        // domaineId must exist, because the cursor is read right after moveToFirst.
        database.open();
        String query = "SELECT nomDomaine FROM Domaines WHERE idDomaine = " + domaineId;
        Cursor cursor = database.database.rawQuery(query, null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex("nomDomaine"));
        cursor.moveToNext();
        cursor.close();
        database.helper.close();

        getSupportActionBar().setTitle(name);

        // Neighbours are looked up within domaineId, so previous and next stay inside the same
        // domain.
        previousId = database.getPreviousProtocoleId(protocoleId, domaineId);
        nextId = database.getNextProtocoleId(protocoleId, domaineId);

        protocol = database.getProtocole(protocoleId);
        favori = database.isFavorite(protocoleId, "P");

        viewPager = findViewById(R.id.view_pager);
        previousLayout = findViewById(R.id.prec);
        nextLayout = findViewById(R.id.suiv);
        previousButton = findViewById(R.id.imgprec);
        nextButton = findViewById(R.id.imgsuiv);
        nameView = findViewById(R.id.name);
        ficheButton = findViewById(R.id.fiche);
        scoreButton = findViewById(R.id.score);
        protocoleButton = findViewById(R.id.protocole);
        formuleButton = findViewById(R.id.formule);
        favoriButton = findViewById(R.id.favoris);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        nameView.setTypeface(font);

        // Each arrow layout and its image button share one listener, so tapping either moves one
        // step.
        previousLayout.setOnClickListener(previousListener);
        nextLayout.setOnClickListener(nextListener);
        previousButton.setOnClickListener(previousListener);
        nextButton.setOnClickListener(nextListener);
        ficheButton.setOnClickListener(ficheListener);
        scoreButton.setOnClickListener(scoreListener);
        protocoleButton.setOnClickListener(protocoleListener);
        formuleButton.setOnClickListener(formuleListener);
        favoriButton.setOnClickListener(favoriListener);

        // setTitle writes to nameView, so it can only run after the views are bound above.
        setTitle(protocol.name);
        updatePreviousVisibility();
        updateNextVisibility();
        // Each link button is shown only if the protocol has at least one linked item of that
        // kind.
        setButtonVisibility(protocol.fiches.size(), ficheButton);
        setButtonVisibility(protocol.scores.size(), scoreButton);
        setButtonVisibility(protocol.protocoles.size(), protocoleButton);
        setButtonVisibility(protocol.formules.size(), formuleButton);
        favoriButton.setImageResource((favori)? R.drawable.bottom_favori_clique : R.drawable.bottom_favori);

        setupTabs();
    }

    public View.OnClickListener previousListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps back one protocol: the current id becomes the next one and only the new
            // previous id is queried. With previous 4, current 7 and next 9, a tap leaves next 7,
            // current 4, and previous set to the database's id before 4, or -1.
            nextId = protocoleId;
            protocoleId = previousId;
            previousId = database.getPreviousProtocoleId(protocoleId, domaineId);
            protocol = database.getProtocole(protocoleId);
            favori = database.isFavorite(protocoleId, "P");
            updateFavoriButton(AffichageProtocole.this);
            setTitle(protocol.name);
            updatePreviousVisibility();
            updateNextVisibility();
            setButtonVisibility(protocol.fiches.size(), ficheButton);
            setButtonVisibility(protocol.scores.size(), scoreButton);
            setButtonVisibility(protocol.protocoles.size(), protocoleButton);
            setButtonVisibility(protocol.formules.size(), formuleButton);
            // setupTabs replaces tabContents first, so the fragment refresh below reads the new
            // protocol's sections.
            setupTabs();
            loadHtmlPage(firstHtmlPage);
            loadHtmlPage(secondHtmlPage);
            loadHtmlPage(thirdHtmlPage);
            loadHtmlPage(fourthHtmlPage);
        }
    };

    public View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirror of the previous step: the current id becomes previousId and only the new
            // nextId is queried.
            previousId = protocoleId;
            protocoleId = nextId;
            nextId = database.getNextProtocoleId(protocoleId, domaineId);
            protocol = database.getProtocole(protocoleId);
            favori = database.isFavorite(protocoleId, "P");
            updateFavoriButton(AffichageProtocole.this);
            setTitle(protocol.name);
            updateNextVisibility();
            updatePreviousVisibility();
            setButtonVisibility(protocol.fiches.size(), ficheButton);
            setButtonVisibility(protocol.scores.size(), scoreButton);
            setButtonVisibility(protocol.protocoles.size(), protocoleButton);
            setButtonVisibility(protocol.formules.size(), formuleButton);
            setupTabs();
            loadHtmlPage(firstHtmlPage);
            loadHtmlPage(secondHtmlPage);
            loadHtmlPage(thirdHtmlPage);
            loadHtmlPage(fourthHtmlPage);
        }
    };

    /**
     * Each link listener opens AssociationProtocoles with a type code ("Fi", "Sc", "Pr" or "Form")
     * and a screen title. It reads protocoleId at tap time, so it follows navigation.
     */
    public final View.OnClickListener ficheListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocole.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Fi");
            intent.putExtra("name", "Fiches associées");
            startActivity(intent);
        }

    };

    public final View.OnClickListener scoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocole.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Sc");
            intent.putExtra("name", "Scores associés");
            startActivity(intent);
        }
    };

    public final View.OnClickListener protocoleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocole.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Pr");
            intent.putExtra("name", "Protocoles associés");
            startActivity(intent);
        }
    };

    public final View.OnClickListener formuleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AffichageProtocole.this, AssociationProtocoles.class);
            intent.putExtra("id", protocoleId);
            intent.putExtra("type", "Form");
            intent.putExtra("name", "Formules associées");
            startActivity(intent);
        }
    };

    public final View.OnClickListener favoriListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // XOR with true flips the flag; the database row is then inserted or deleted to match,
            // keyed by protocol id and type "P".
            favori ^= true;
            if (favori) {
                database.insertFavorite(protocol.id, protocol.name, "P");
            } else {
                database.deleteFavorite(protocol.id, "P");
            }
            updateFavoriButton(AffichageProtocole.this);
        }
    };

    /**
     * Sets the filled icon when the activity's favori flag is true and the outline icon otherwise.
     */
    public static void updateFavoriButton(AffichageProtocole activity) {
        activity.favoriButton
                .setImageResource((activity.favori)? R.drawable.bottom_favori_clique : R.drawable.bottom_favori);
    }

    /**
     * Builds tab headers and tabContents side by side so index i of both refers to the same
     * section, leaving out null sections. A protocol with only a definition and an orientation
     * gets two tabs: "Définition" at 0 and "Orientation" at 1. The medical care section is
     * prefixed with protocol.header.
     */
    public void setupTabs() {
        ArrayList<String> tabHeaders = new ArrayList<>();
        tabContents = new ArrayList<>();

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
        // This screen passes 0 as sourceActivity, while the other protocol screens pass 1, 2 and 3.
        tabAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), 0, tabHeaders);
        // A new adapter is set on each call, and the tab strip is relinked to the pager after it.
        viewPager.setAdapter(tabAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A page past the end of the current tabContents, left from a protocol with more sections, is
     * skipped.
     */
    public final void loadHtmlPage(ProtocolFragment htmlPage) {
        if (htmlPage != null && htmlPage.itemPosition < tabContents.size()) {
            String html = htmlPage.activity.tabContents.get(htmlPage.itemPosition);
            htmlPage.html = html;
            // A null section shows a fixed French message. Otherwise the image placeholder prefix
            // in the stored HTML is rewritten to the app's asset folder before loading.
            if (html == null) {
                htmlPage.loadHtml("Aucune information à afficher");
            } else {
                htmlPage.loadHtml(html.replace("path_to_replace_","file:///android_asset/html/images/"));
            }
        }
    }

    /**
     * A size of 0 turns off clicks and uses GONE, not INVISIBLE, so the hidden button frees its
     * space in the bar.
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

    /**
     * Shrinks the text as the title grows: over 60 characters gives 14, over 45 gives 16, over 30
     * gives 18, else 20. A 50-character title thus gets 16 and, for protocoleId 7, shows as "title
     * | P7". This overload takes a String and writes only to nameView.
     */
    public void setTitle(String title) {
        if (title.length() > 60) {
            nameView.setTextSize(14);
        } else if (title.length() > 45) {
            nameView.setTextSize(16);
        } else if (title.length() > 30) {
            nameView.setTextSize(18);
        } else {
            nameView.setTextSize(20);
        }

        nameView.setText(title + " | P" + protocoleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back; the item is still passed to the superclass, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void updatePreviousVisibility() {
        // With no previous protocol the arrow is made unclickable, transparent and INVISIBLE,
        // which keeps its layout space.
        if (previousId == -1) {
            previousLayout.setClickable(false);
            previousButton.setAlpha(0);
            previousLayout.setVisibility(View.INVISIBLE);
        } else {
            previousLayout.setClickable(true);
            previousButton.setAlpha(1);
            previousLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the next arrow, driven by nextId.
     */
    public void updateNextVisibility() {
        if (nextId == -1) {
            nextLayout.setClickable(false);
            nextButton.setAlpha(0);
            nextLayout.setVisibility(View.INVISIBLE);
        } else {
            nextLayout.setClickable(true);
            nextButton.setAlpha(1);
            nextLayout.setVisibility(View.VISIBLE);
        }
    }
}
