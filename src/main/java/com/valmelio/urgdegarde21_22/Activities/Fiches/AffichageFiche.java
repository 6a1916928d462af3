/*
 * Shows one technical sheet as a local HTML page in a WebView, and lets the user step to the
 * previous or next sheet and toggle the sheet as a favourite. onCreate reads the starting id from
 * the intent, loads that sheet through DataAdapter and counts the rows of the Fiches table into
 * ficheCount. It then wires up the views. The prev and next listeners replace the shared fiche
 * field and rerun the same refresh steps used at start-up: favourite flag and icon, title, arrow
 * visibility and page load.
 */
package com.valmelio.urgdegarde21_22.Activities.Fiches;

import androidx.appcompat.app.AppCompatActivity;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;
import app.model.IdLabel;
import com.valmelio.urgdegarde21_22.R;

public class AffichageFiche extends AppCompatActivity {
    /**
     * Current sheet; every listener and update method reads its id and label, so it must be set
     * before any of them runs.
     */
    public IdLabel fiche;
    public TextView titleView;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public ImageButton favoriteButton;

    /**
     * Tracks whether the current sheet is a favourite; it is reloaded from the database on each
     * navigation and flipped locally on each toggle.
     */
    public boolean isFavorite = true;

    public WebView webView;

    public DataAdapter database;

    /**
     * Number of rows in Fiches, used as the id at which the next arrow is hidden.
     */
    public int ficheCount;

    public View.OnClickListener prevListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View viewp)
        {
            // Steps back by one id, so from F5 this fetches F4; the arrow is hidden at id 1, which
            // keeps the step from going below 1.
            fiche = database.getFiche(fiche.id - 1);
            isFavorite = database.isFavorite(fiche.id, "F");
            updateFavoriteIcon(AffichageFiche.this);
            updateTitle(fiche.label + " | F" + fiche.id);

            updatePrevButton();
            updateNextButton();
            loadPage();
        }
    };

    public View.OnClickListener nextListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View viewp)
        {
            // Steps forward by one id; the arrow is hidden once the id equals ficheCount.
            fiche = database.getFiche(fiche.id + 1);
            isFavorite = database.isFavorite(fiche.id, "F");
            updateFavoriteIcon(AffichageFiche.this);
            updateTitle(fiche.label + " | F" + fiche.id);

            updateNextButton();
            updatePrevButton();
            loadPage();
        }
    };

    public final View.OnClickListener favoriteListener = new View.OnClickListener()
    {
        // The compound assignment isFavorite ^= true flips the flag and yields the new value, so a
        // false-to-true flip inserts the favourite row and a true-to-false flip deletes it.
        @Override
        public void onClick(View viewp)
        {
            //Bascule l'etat favori de la fiche
            if((isFavorite ^= true))
                database.insertFavorite(fiche.id, fiche.label,"F");
            else
                database.deleteFavorite(fiche.id,"F");

            updateFavoriteIcon(AffichageFiche.this);
        }
    };

    /**
     * Static helper that takes the activity explicitly, so the anonymous listeners can pass
     * AffichageFiche.this; it shows the filled icon when isFavorite is true and the plain one
     * otherwise.
     */
    public static void updateFavoriteIcon(AffichageFiche activity)
    {
        int favoriteIconResId;

        if(activity.isFavorite) favoriteIconResId = R.drawable.bottom_favori_clique;
        else favoriteIconResId = R.drawable.bottom_favori;

        activity.favoriteButton.setImageResource(favoriteIconResId);
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.affichagefiche);

        //Creation du menu
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fiches techniques");


        database = new DataAdapter(this);

        // Bundle.getInt returns 0 when the intent has no id extra.
        int idfiche = getIntent().getExtras().getInt("id");
        fiche = database.getFiche(idfiche);

        //Calcul du nombre de fiches
        //database ouverte
        database.open();

        Cursor c = database.database.rawQuery( "SELECT idFiche FROM Fiches", null);

        // nb is only set inside the loop, so an empty table leaves it at 0; otherwise it ends as
        // the cursor's row count, for example 80 rows gives ficheCount 80.
        int nb = 0;

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            nb = c.getCount();
            c.moveToNext();
        }
        c.close();
        database.helper.close();

        ficheCount = nb;

        isFavorite = database.isFavorite(idfiche, "F");


        // The views must be found here, before updateTitle, the arrow updates and loadPage below,
        // because all of them use these fields.
        titleView = findViewById(R.id.name);
        prevButton = findViewById(R.id.imgprec);
        nextButton = findViewById(R.id.imgsuiv);
        webView = findViewById(R.id.web);
        favoriteButton = findViewById(R.id.favoris);


        //Change la police du titre
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        titleView.setTypeface(font);

        prevButton.setOnClickListener(prevListener);
        nextButton.setOnClickListener(nextListener);
        favoriteButton.setOnClickListener(favoriteListener);

        //Ajout du zoom sur la page html
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        updateTitle(fiche.label + " | F" + fiche.id);

        updatePrevButton();
        updateNextButton();

        loadPage();

        if(isFavorite)
            this.favoriteButton.setImageResource(R.drawable.bottom_favori_clique);
        else
            this.favoriteButton.setImageResource(R.drawable.bottom_favori);
    }

    public void updatePrevButton()
    {
        // At the first id the arrow is both hidden and made unclickable; INVISIBLE still keeps its
        // layout space.
        if (fiche.id == 1)
        {
            prevButton.setClickable(false);
            prevButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            prevButton.setClickable(true);
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateNextButton()
    {
        if (fiche.id == ficheCount)
        {
            nextButton.setClickable(false);
            nextButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            nextButton.setClickable(true);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateTitle(String title)
    {
        // Longer titles get smaller text, in steps of 2 from 20 down to 10. A 45-character title
        // exceeds 40 but not 50 and gets size 14, while a title of exactly 20 characters stays at
        // 20.
        if (title.length() > 60)
            titleView.setTextSize(10);
        else if (title.length() > 50)
            titleView.setTextSize(12);
        else if (title.length() > 40)
            titleView.setTextSize(14);
        else if (title.length() > 30)
            titleView.setTextSize(16);
        else if (title.length() > 20)
            titleView.setTextSize(18);
        else
            titleView.setTextSize(20);

        titleView.setText(title);

    }

    public void loadPage()
    {
        String currentFiche = "file:///android_asset/html/fiches/F" + fiche.id + ".html";

        webView.loadUrl(currentFiche);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow is routed to the back action, and the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
