/*
 * Displays one formula as a bundled HTML asset in a WebView, titled by readName and marked as a
 * favourite or not. onCreate reads the id extra and opens the DataAdapter, then calls readName and
 * isFavorite before building the views, so overrides of readName can already use the intent and
 * the database. The favourite button listener flips the shared favorite field and writes the
 * change through DataAdapter under the tag Form; subclasses read that field back when leaving.
 */
package com.valmelio.urgdegarde21_22.Activities.Formules;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;

import com.valmelio.urgdegarde21_22.R;

/**
 * Shows a single formula, picked by the id extra, with a favourite toggle. Favourites are stored
 * with the type "Form". The associated and favourites screens extend this one.
 */
public class AffichageFormule extends AppCompatActivity {

    /**
     * Set once from the intent, it picks both the Favoris row and the page: for example, id 2
     * loads html/formules/Fo2.html.
     */
    public int formuleId;
    public String name;
    /**
     * Overwritten in onCreate by the stored state, so the initial value only matters before that
     * call.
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

        // The launching intent must carry an int extra "id", or getExtras() returns null here.
        this.formuleId= this.getIntent().getExtras().getInt("id");

        // Must be created before readName runs, since the base readName queries it.
        this.database= new DataAdapter(this);
        // name is both the toolbar title and the label stored with the favourite.
        this.name= readName();
        this.favorite = database.isFavorite(formuleId,"Form");
        getSupportActionBar().setTitle(name);


        webView = findViewById(R.id.web);
        favButton = this.findViewById(R.id.favoris);
        favButton.setOnClickListener(this.favListener);


        // web view params
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);


        StringBuilder sb = new StringBuilder();
        sb.append( "file:///android_asset/html/formules/Fo" ).append(formuleId).append(".html");

        webView.loadUrl(sb.toString());


        // now fav button
        favButton.setImageResource(favorite? R.drawable.bottom_favori_clique: R.drawable.bottom_favori);


    }

    /**
     * The title comes from the Formules table here; the id must exist there, since getFormule
     * returns null otherwise.
     */
    public String readName() {
        return database.getFormule(formuleId).label;
    }



    /**
     * Created together with the activity object, so it already exists when onCreate attaches it to
     * the button.
     */
    public final View.OnClickListener favListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flip first, then write the new state. "Form" must match the tag used in isFavorite.
            favorite = !favorite;
            if (favorite) {
                database.insertFavorite(formuleId, name,"Form");
            }
            else{
                database.deleteFavorite(formuleId,"Form");

            }
            favButton.setImageResource(favorite? R.drawable.bottom_favori_clique: R.drawable.bottom_favori);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow is routed to onBackPressed, so any override of onBackPressed also
        // runs on Up.
        if( item.getItemId() == android.R.id.home ) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

}
