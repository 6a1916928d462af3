/*
 * First screen for a device that is not yet activated. It sets the title Activation without an Up
 * arrow and applies the Lato font to the text and the button. On a tap it starts ValidationCode,
 * where the code is actually entered and checked.
 */
package com.valmelio.urgdegarde21_22.Activities.Inscription;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valmelio.urgdegarde21_22.R;

/**
 * Entry screen while the app is not activated: a short text and a button that opens
 * ValidationCode.
 */
public class Activation extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // No Up arrow is enabled here, so Back is the only way out.
        getSupportActionBar().setTitle("Activation");

        TextView text = findViewById(R.id.activationText);
        Button activer = findViewById(R.id.activer);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        text.setTypeface(font);
        activer.setTypeface(font);

        activer.setOnClickListener(activerClickListener);
    }

    //Ouvre la saisie du code d'activation
    public View.OnClickListener activerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Activation stays on the back stack, so leaving ValidationCode returns here.
            startActivity(new Intent(Activation.this, ValidationCode.class));
        }
    };
}
