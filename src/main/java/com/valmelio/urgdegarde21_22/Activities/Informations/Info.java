/*
 * Shows a static information layout with a toolbar titled Informations and an Up arrow; its only
 * logic is loading the Lato font from the app assets into the text view.
 */
package com.valmelio.urgdegarde21_22.Activities.Informations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valmelio.urgdegarde21_22.R;

/**
 * Information screen opened from SideMenu's options menu.
 */
public class Info extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Informations");

        TextView text = findViewById(R.id.infoText);
        // The font is loaded from assets on every creation, and the file must exist under
        // assets/fonts or createFromAsset fails.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        text.setTypeface(font);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back and closes this screen.
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
