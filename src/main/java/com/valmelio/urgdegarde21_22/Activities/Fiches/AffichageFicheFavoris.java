/*
 * Shows a sheet opened with id and name intent extras, using the affichageficheassocie layout,
 * with the same page, title and favourite toggle as the related-sheet screen. It also keeps the
 * SideMenu held in SideMenu.instance. When the user leaves after removing the sheet from
 * favourites, it calls selectFavoris on that menu before handing back navigation to the
 * dispatcher. The toolbar up arrow calls the overridden onBackPressed, so both the up arrow and
 * the back action take that path.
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
import com.valmelio.urgdegarde21_22.Activities.SideMenu;
import com.valmelio.urgdegarde21_22.R;

public class AffichageFicheFavoris extends AppCompatActivity {

        public DataAdapter database;

        public WebView webView;

        public ImageButton favoriteButton;

        public String name;
        public int relatedId;

        public boolean isFavorite = true;

        /**
         * Taken from the static SideMenu.instance in onCreate; used only when leaving with
         * isFavorite false.
         */
        public SideMenu sideMenu;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.affichageficheassocie);

            //Creation du menu
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            sideMenu = (SideMenu) SideMenu.instance;

            relatedId = getIntent().getExtras().getInt("id");
            name = getIntent().getExtras().getString("name");

            database = new DataAdapter(this);
            // The field's default of true is overwritten here with the stored state for this id.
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

            // Flips the flag and tests its new value; unfavouriting deletes the row and leaves
            // isFavorite false, which onBackPressed checks later.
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
            // This calls the overridden onBackPressed below, so the up arrow also triggers the
            // favourites check.
            if (item.getItemId() == android.R.id.home)
            {
                onBackPressed();
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onBackPressed()
        {
            //Retour au fragment Favoris
            if(!isFavorite)
            {
                sideMenu.selectFavoris();
                 getOnBackPressedDispatcher().onBackPressed();
            }
            else
            {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }
