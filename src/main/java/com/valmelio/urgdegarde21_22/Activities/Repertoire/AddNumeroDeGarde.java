/*
 * Form that adds an on-call number to a specialty. The specialty title, id and a linked-structure
 * code come from the extras; the code becomes a label that is shown and stored. On validation,
 * name and phone must be filled and an optional bip must parse as an int. The GardeNumber is then
 * inserted through DataAdapter and returned to the caller under "newObject" with RESULT_OK.
 */
package com.valmelio.urgdegarde21_22.Activities.Repertoire;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;
import app.model.GardeNumber;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valmelio.urgdegarde21_22.R;

public class AddNumeroDeGarde extends AppCompatActivity {

    /**
     * Read from the "specialiteID" key (capital ID) and stored in the last GardeNumber slot.
     */
    public int specialiteId;
    public String specialiteTitle;
    public Activity activity;
    public TextInputEditText nomInput;
    public TextInputEditText telephoneInput;
    public TextView specialiteView;
    public TextView statutView;
    /**
     * Structure code 0 to 3, turned into a label by getLinkedLabel; an absent extra reads as 0.
     */
    public int specialiteLinked;
    public TextInputLayout nomLayout;
    public TextInputLayout telephoneLayout;
    public TextInputLayout bipLayout;
    public TextInputEditText bipInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_numero_de_garde);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle getbundle = getIntent().getExtras();
        specialiteTitle = getbundle.getString("specialiteTitle");
        specialiteId = getbundle.getInt("specialiteID");
        specialiteLinked = getbundle.getInt("specialiteLinked");
        getSupportActionBar().setTitle("");

        activity = this;
        specialiteView = findViewById(R.id.specialite);
        nomLayout = findViewById(R.id.nomLayout);
        nomInput = findViewById(R.id.nomInput);
        statutView = findViewById(R.id.statut);
        telephoneLayout = findViewById(R.id.telephoneLayout);
        telephoneInput = findViewById(R.id.telephoneInput);
        bipLayout = findViewById(R.id.bipLayout);
        bipInput = findViewById(R.id.bipInput);

        // For example, specialiteLinked 1 shows "Spécialité : " followed by the reanimation
        // string.
        String specialiteFormat = "Spécialité : " + getLinkedLabel();
        specialiteView.setText(specialiteFormat);
        String statutFormat = "Statut : " + specialiteTitle;
        statutView.setText(statutFormat);

        Button valider = findViewById(R.id.valider);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        specialiteView.setTypeface(font);
        nomInput.setTypeface(font);
        statutView.setTypeface(font);
        telephoneInput.setTypeface(font);
        bipInput.setTypeface(font);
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
            // Name and phone are both checked before any return, so both errors can show at once.
            final String name = checkField(nomInput, nomLayout);

            //Verification du numero de telephone
            final String phoneNumber = checkField(telephoneInput, telephoneLayout);

            if (name.isEmpty() || phoneNumber.isEmpty())
                return;

            // -1 stands for "no bip" when the field is empty; otherwise the text is parsed as an
            // int, and a bip that does not parse is refused with its error.
            int bip = -1;
            if (!bipInput.getText().toString().isEmpty()) {
                try {
                    bip = Integer.parseInt(bipInput.getText().toString());
                } catch (NumberFormatException e) {
                    bipLayout.setError(getResources().getString(R.string.errorBip));
                    return;
                }
            }

            // The specialty title goes in the third slot and the linked label in the fourth. The
            // label is computed again here from the same specialiteLinked, so it matches what is
            // shown.
            GardeNumber nouv = new GardeNumber(0,name, specialiteTitle, getLinkedLabel(),bip, phoneNumber,specialiteId);

            DataAdapter database = new DataAdapter(activity);
            database.insertNumeroDeGarde(nouv);

            // The caller gets the inserted object back in the reused launching intent, tagged
            // "add".
            getIntent().putExtra("newObject", nouv);
            getIntent().putExtra("intent","add");

            setResult(Activity.RESULT_OK,getIntent());
            finish();
        }
    };

    //Verifie que les champs ne sont pas vides et renvoie un message d'erreur
    public String checkField(TextInputEditText field, TextInputLayout layout) {
        // Empty text sets errorTextField and returns ""; filled text clears any earlier error and
        // is returned unchanged.
        if (field.getText().toString().isEmpty()) {
            layout.setError(getResources().getString(R.string.errorTextField));
            return "";
        }

        else {
            layout.setError(null);
            return field.getText().toString();
        }
    }

    //Retourne le nom de la structure associé à la spécialité
    public String getLinkedLabel() {
        // Codes 0, 1, 2 and 3 map to the urgences, reanimation, imagerie and laboratoire strings.
        // Any other value, such as 7, gives "", so the screen shows "Spécialité : " with nothing
        // after it.
        String label;

        switch (specialiteLinked) {
            case 0:
                label = getResources().getString(R.string.urgences);
                break;

            case 1:
                label = getResources().getString(R.string.reanimation);
                break;

            case 2:
                label = getResources().getString(R.string.imagerie);
                break;

            case 3:
                label = getResources().getString(R.string.laboratoire);
                break;

            default:
                label = "";
                break;
        }

        return label;
    }
}
