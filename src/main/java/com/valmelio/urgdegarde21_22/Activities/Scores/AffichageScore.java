/*
 * Shows one score as an HTML page from the app's assets in a WebView, with previous and next
 * arrows that step through scores by consecutive id, and a button that marks the score as a
 * favourite or unmarks it. onCreate loads the score named by the intent's "id" extra, counts the
 * rows of the Scores table to find the last id, and wires the three listeners. Each arrow click
 * replaces the shared score field and rereads its favourite state. It then refreshes the icon, the
 * title text, both arrows and the page, so these all describe the same score.
 */
package com.valmelio.urgdegarde21_22.Activities.Scores;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;
import app.model.LabelItem;

import com.valmelio.urgdegarde21_22.R;

public class AffichageScore extends AppCompatActivity {

    /**
     * Overwritten in onCreate with the stored state, so true holds only until then.
     */
    public boolean favorite=true;

    public TextView nameView;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public ImageButton favButton;
    public LabelItem score;
    public WebView webView;


    public DataAdapter database;
    /**
     * Row count of Scores; updateNextButton treats an id equal to it as the last score.
     */
    public int pageCount;

    /**
     * Static helper that takes the activity and shows the filled icon when favorite is true, the
     * plain one otherwise.
     */
    public static void updateFavIcon(AffichageScore affichageScore) {
        affichageScore.favButton.setImageResource(affichageScore.favorite ? R.drawable.bottom_favori_clique: R.drawable.bottom_favori);
    }


    public View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Loads the neighbouring id directly, so ids are taken to be consecutive; the arrow is
            // hidden at id 1, so this is never asked for id 0.
            score =  database.getScore(score.id-1);
           favorite = database.isFavorite(score.id,"S");
            updateFavIcon(AffichageScore.this);
            setTitle(score.label);
            updatePrevButton();
            updateNextButton();
            loadWebPage();
        }
    };


    public View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirrors the previous listener one id up; the next arrow is hidden once the id
            // reaches pageCount.
            score =  database.getScore(score.id+1);
            favorite = database.isFavorite(score.id,"S");
            updateFavIcon(AffichageScore.this);
            setTitle(score.label);
            updateNextButton();
            updatePrevButton();
            loadWebPage();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagefiche);


        Toolbar toolbar = findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
       getSupportActionBar().setTitle( "Scores" );


        database = new DataAdapter(this );
        // Callers must put an int "id" extra in the intent; without extras getExtras() returns
        // null and this line throws.
        int scoreId = this.getIntent().getExtras().getInt( "id" );
        score = database.getScore( scoreId );

        // number of scores, used to hide the "next" button on the last one
        database.open();
        Cursor cursor = database.database.rawQuery("SELECT idScore FROM Scores", null);
        cursor.moveToFirst();
        int count = 0;
        while (!cursor.isAfterLast()) {
            // The loop leaves count equal to the cursor's row count; with no rows moveToFirst
            // fails, the body never runs and count stays 0.
            count = cursor.getCount();
            cursor.moveToNext();
        }
        cursor.close();
        database.helper.close();
        pageCount = count;
        favorite = database.isFavorite(score.id,"S");


        nameView = findViewById( R.id.name );
        prevButton = findViewById( R.id.imgprec );
        nextButton = findViewById( R.id.imgsuiv );
        webView = findViewById(R.id.web);
        favButton = this.findViewById(R.id.favoris);




        // web view params
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);




        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        nameView.setTypeface(typeface);

        prevButton.setOnClickListener( this.prevListener );
        nextButton.setOnClickListener( this.nextListener );
        favButton.setOnClickListener(this.favListener);

        // Calls this class's setTitle(String), which fills nameView, while the toolbar keeps the
        // "Scores" title.
        setTitle( this.score.label);

        updatePrevButton();
        updateNextButton();
        loadWebPage();

        // now fav button
        favButton.setImageResource(favorite? R.drawable.bottom_favori_clique: R.drawable.bottom_favori);


    }


    public void updatePrevButton() {
        // Ids are taken to start at 1, so the first score hides its arrow.
        if( score.id == 1 ) {
            prevButton.setClickable( false );
            prevButton.setVisibility( View.INVISIBLE );
        } else {
            prevButton.setClickable( true );
            prevButton.setVisibility( View.VISIBLE );
        }
    }

    public void updateNextButton() {
        if( score.id == pageCount ) {
            nextButton.setClickable( false );
            nextButton.setVisibility( View.INVISIBLE );
        } else {
            nextButton.setClickable( true );
            nextButton.setVisibility( View.VISIBLE );
        }
    }
    /**
     * Shrinks the font as the title grows, in 10-character steps: over 60 characters gives 10,
     * 51–60 gives 12, and so on up to 20 for 20 characters or fewer; a 45-character title gets 14.
     * setTextSize(float) uses sp units.
     */
    public void setTitle(String title) {
        if( title.length() > 60) {
            this.nameView.setTextSize(10);
        } else if( title.length() > 50 ) {
            this.nameView.setTextSize(12);
        } else if( title.length() > 40 ) {
            this.nameView.setTextSize(14);
        } else if( title.length() > 30 ) {
            this.nameView.setTextSize(16);
        } else if( title.length() > 20 ) {
            this.nameView.setTextSize(18);
        } else {
            this.nameView.setTextSize(20);
        }
        this.nameView.setText(title);
    }

    public void loadWebPage() {
        StringBuilder sb = new StringBuilder();
        sb.append( "file:///android_asset/html/scores/S" ).append(score.id).append(".html");
        webView.loadUrl(sb.toString());
    }


    public final View.OnClickListener favListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the flag first, then stores the new state: adding records the id and label
            // under type "S", and removing deletes by id and type.
            favorite = !favorite;
            if (favorite) {
                database.insertFavorite(score.id, score.label,"S");
            }
            else{
                database.deleteFavorite(score.id,"S");

            }
            updateFavIcon(AffichageScore.this);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home ) {
            // The up arrow behaves like the back button, and super is still called afterwards.
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

}
