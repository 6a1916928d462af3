/*
 * Shows a single sheet, chosen by the id and name extras of the starting intent, as a local HTML
 * page with a favourite toggle and no previous or next navigation. onCreate reads the extras and
 * loads the favourite state through DataAdapter, then sets the toolbar title from the name and id
 * and loads the page. The listener keeps isFavorite, the stored favourite and the icon in step.
 */
package com.valmelio.urgdegarde21_22.Activities.Fiches;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;
import com.valmelio.urgdegarde21_22.R;

public class AffichageFicheAssociee extends AppCompatActivity {

        public DataAdapter database;

        public WebView webView;

        public ImageButton favoriteButton;

        public String name;
        /**
         * Id from the intent; it selects both the asset page and the favourite row passed to
         * DataAdapter.
         */
        public int relatedId;

        public boolean isFavorite = true;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.affichageficheassocie);

            //Creation du menu
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            relatedId = getIntent().getExtras().getInt("id");
            // Used in the toolbar title and as the label stored when the sheet is added to
            // favourites.
            name = getIntent().getExtras().getString("name");

            database = new DataAdapter(this);
            // Replaces the field's default of true with the stored state before any click can read
            // it.
            isFavorite = database.isFavorite(relatedId, "F");

            getSupportActionBar().setTitle(name + " | F" + relatedId);

            webView = findViewById(R.id.web);
            favoriteButton = findViewById(R.id.favoris);

            //Ajout du zoom sur la page html
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            favoriteButton.setOnClickListener(favoriteListener);
            webView.loadUrl("file:///android_asset/html/fiches/F" + relatedId + ".html");

            if(isFavorite)
                this.favoriteButton.setImageResource(R.drawable.bottom_favori_clique);
            else
                this.favoriteButton.setImageResource(R.drawable.bottom_favori);
        }

        public final View.OnClickListener favoriteListener = new View.OnClickListener()
        {
            @Override
                    public void onClick(View viewp)
                    {

            // Assigning the negation inside the condition flips the flag and tests its new value:
            // true inserts the favourite, false deletes it, and the icon then follows the flag.
            if((isFavorite = !isFavorite))
                database.insertFavorite(relatedId, name, "F");
            else
                database.deleteFavorite(relatedId, "F");

            favoriteButton.setImageResource(isFavorite?R.drawable.bottom_favori_clique : R.drawable.bottom_favori);

        }
        };

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
            // The up arrow goes through onBackPressed, and the superclass result is returned
            // either way.
            if (item.getItemId() == android.R.id.home)
            {
                onBackPressed();
            }
            return super.onOptionsItemSelected(item);
        }

    }
