/*
 * Shows a score page reached from search, chosen by the intent's "id" and "name" extras, with a
 * favourite button and no navigation to other scores. onCreate reads the extras, looks up the
 * stored favourite state, loads the asset page S<id>.html and sets the matching icon. The listener
 * then keeps the flag, the database row and the icon in step.
 */
package com.valmelio.urgdegarde21_22.Activities.Scores;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;

import com.valmelio.urgdegarde21_22.R;

public class AffichageScoreRecherche extends AppCompatActivity {

    public int scoreId;
    public String name;
    /**
     * Replaced in onCreate by the stored state before anything reads it.
     */
    public boolean favorite = true;
    public DataAdapter database;


    public ImageButton favButton;
    public WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichageficheassocie);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        this.scoreId= this.getIntent().getExtras().getInt("id");
        // Both extras must be present; name is used as the title and as the saved favourite label.
        this.name= this.getIntent().getExtras().getString("name");

        this.database= new DataAdapter(this);
        this.favorite = database.isFavorite(scoreId,"S");
        getSupportActionBar().setTitle(name);


        webView = findViewById(R.id.web);
        favButton = this.findViewById(R.id.favoris);
        favButton.setOnClickListener(this.favListener);


        // web view params
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);


        StringBuilder sb = new StringBuilder();
        sb.append( "file:///android_asset/html/scores/S" ).append(scoreId).append(".html");

        webView.loadUrl(sb.toString());


        // now fav button
        favButton.setImageResource(favorite? R.drawable.bottom_favori_clique: R.drawable.bottom_favori);


    }



    public final View.OnClickListener favListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag before writing, so the insert or delete matches the new state; the
            // icon is redrawn last.
            favorite = !favorite;
            if (favorite) {
                database.insertFavorite(scoreId, name,"S");
            }
            else{
                database.deleteFavorite(scoreId,"S");

            }
            favButton.setImageResource(favorite? R.drawable.bottom_favori_clique: R.drawable.bottom_favori);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home ) {
            // The up arrow behaves like the back button, and super is still called.
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

}
