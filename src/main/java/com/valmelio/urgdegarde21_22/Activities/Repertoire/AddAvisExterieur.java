/*
 * Form for an outside-opinion contact with four required fields: name, service, phone and
 * hospital. On validation each field is checked, and nothing is saved unless all four are filled.
 * The new GardeNumber is inserted through DataAdapter and put into the launching intent under
 * "newObject", with "intent" set to "add". That intent is returned with RESULT_OK before the
 * screen closes.
 */
package com.valmelio.urgdegarde21_22.Activities.Repertoire;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;
import app.model.GardeNumber;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valmelio.urgdegarde21_22.R;

public class AddAvisExterieur extends AppCompatActivity {

    /**
     * Kept so the listener, where this refers to the listener itself, can give DataAdapter the
     * activity.
     */
    public Activity activity;
    public TextInputEditText nomInput;
    public TextInputEditText serviceInput;
    public TextInputEditText telephoneInput;
    public TextInputEditText hopitalInput;
    public TextInputLayout nomLayout;
    public TextInputLayout serviceLayout;
    public TextInputLayout telephoneLayout;
    public TextInputLayout hopitalLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_avis_exterieur);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        activity = this;
        nomLayout = findViewById(R.id.nomLayout);
        nomInput = findViewById(R.id.nomInput);
        serviceLayout = findViewById(R.id.serviceLayout);
        serviceInput = findViewById(R.id.serviceInput);
        telephoneLayout = findViewById(R.id.telephoneLayout);
        telephoneInput = findViewById(R.id.telephoneInput);
        hopitalLayout = findViewById(R.id.hopitalLayout);
        hopitalInput = findViewById(R.id.hopitalInput);
        Button valider = findViewById(R.id.valider);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        nomInput.setTypeface(font);
        serviceInput.setTypeface(font);
        telephoneInput.setTypeface(font);
        hopitalInput.setTypeface(font);
        valider.setTypeface(font);

        //Set listener
        valider.setOnClickListener(validerClickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //Valide le contenu des champs
    public View.OnClickListener validerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four checks run before any return, so every empty field shows its error in one
            // pass.
            String service = checkField(serviceInput, serviceLayout);
            String name = checkField(nomInput, nomLayout);
            String phone = checkField(telephoneInput,telephoneLayout);
            String hopital = checkField(hopitalInput, hopitalLayout);

            if (hopital.isEmpty() || name.isEmpty() || phone.isEmpty() || service.isEmpty())
                return;

            // Bip -1 and a last argument of 0 are fixed for this entry; the other forms use -1 for
            // "no bip" and put specialiteId in the last slot. The insert sets the row's id.
            GardeNumber nouv = new GardeNumber(0,name, hopital, service,-1, phone,0);

            // The new number is inserted before it is returned, so the caller gets an entry that
            // is already stored.
            DataAdapter database = new DataAdapter(activity);
            database.insertAvisExterieur(nouv);

            // The launching intent is reused as the result, so extras the caller sent come back
            // with "newObject" and "intent". GardeNumber goes in as an extra, so it travels as a
            // Serializable or Parcelable.
            getIntent().putExtra("newObject", nouv);
            getIntent().putExtra("intent","add");

            setResult(Activity.RESULT_OK,getIntent());
            finish();
        }
    };

    //Verifie que les champs ne sont pas vides et renvoie un message d'erreur
    public String checkField(TextInputEditText field, TextInputLayout layout) {
        // Empty text shows errorTextField and returns "", which callers treat as a failure. Text
        // that is only spaces counts as filled, because only isEmpty is tested.
        if (field.getText().toString().isEmpty()) {
            layout.setError(getResources().getString(R.string.errorTextField));
            return "";
        }

        else {
            // Clearing the error here removes a message left from an earlier failed attempt.
            layout.setError(null);
            return field.getText().toString();
        }
    }
}
