/*
 * Form that adds a doctor to a medical specialty. The specialty title and id come from the extras;
 * the title is shown as it is. Name and status must be filled, the phone must be 10 to 13
 * characters, and an optional bip must parse as an int. The new GardeNumber is inserted through
 * DataAdapter and returned to the caller under "newObject", tagged "add", with RESULT_OK.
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

public class AddSpecialiteMedicale extends AppCompatActivity {

    public String specialiteTitle;
    public int specialiteId;
    public Activity activity;
    public TextInputEditText nomInput;
    public TextInputEditText statutInput;
    public TextInputEditText telephoneInput;
    public TextView specialiteView;
    public TextInputLayout nomLayout;
    public TextInputLayout statutLayout;
    public TextInputLayout telephoneLayout;
    public TextInputLayout bipLayout;
    public TextInputEditText bipInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_specialite_medicale);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle getbundle = getIntent().getExtras();
        specialiteTitle = getbundle.getString("specialiteTitle");
        // Read from the "specialiteID" key; it fills both the fourth slot, as text, and the last
        // slot of the new entry.
        specialiteId = getbundle.getInt("specialiteID");
        getSupportActionBar().setTitle("");

        activity = this;
        specialiteView = findViewById(R.id.specialite);
        nomLayout = findViewById(R.id.nomLayout);
        nomInput = findViewById(R.id.nomInput);
        statutLayout = findViewById(R.id.statutLayout);
        statutInput = findViewById(R.id.statutInput);
        telephoneLayout = findViewById(R.id.telephoneLayout);
        telephoneInput = findViewById(R.id.telephoneInput);
        bipLayout = findViewById(R.id.bipLayout);
        bipInput = findViewById(R.id.bipInput);
        // Shows the raw title, with no prefix.
        specialiteView.setText(specialiteTitle);
        Button valider = findViewById(R.id.valider);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        specialiteView.setTypeface(font);
        nomInput.setTypeface(font);
        statutInput.setTypeface(font);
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
            // Status and name are checked before the phone, and all three run before any return,
            // so every error shows in one pass.
            String status = checkField(statutInput, statutLayout);
            String name = checkField(nomInput, nomLayout);

            String phoneNumber = "";

            // Only length is tested, not content: "0612345678" (10 characters) passes, while 9 or
            // 14 characters fail and leave phoneNumber empty.
            if (telephoneInput.getText().toString().length() >= 10 && telephoneInput.getText().toString().length() <= 13) {
                phoneNumber = telephoneInput.getText().toString();
                telephoneLayout.setError(null);
            }

            else
                telephoneLayout.setError(getResources().getString(R.string.errorPhone));

            // An empty phoneNumber here means only that the length check failed, because a passing
            // number is never empty.
            if (status.isEmpty() || name.isEmpty() || phoneNumber.isEmpty())
                return;

            GardeNumber nouv;

            // An empty bip is stored as -1; otherwise the text is parsed as an int, and a bip that
            // does not parse is refused with its error. The specialite slot holds the specialty
            // id, as the stored rows do.
            if (bipInput.getText().toString().isEmpty() )
                nouv = new GardeNumber(0,name,status,String.valueOf(specialiteId),-1, phoneNumber,specialiteId);
            else {
                int bip;
                try {
                    bip = Integer.parseInt(bipInput.getText().toString());
                } catch (NumberFormatException e) {
                    bipLayout.setError(getResources().getString(R.string.errorBip));
                    return;
                }
                nouv = new GardeNumber(0, name, status, String.valueOf(specialiteId), bip, phoneNumber, specialiteId);
            }

            DataAdapter database = new DataAdapter(activity);
            // Inserted before being returned, so the caller receives an entry already stored.
            database.insertSpecialiteMedicale(nouv);

            getIntent().putExtra("newObject", nouv);
            getIntent().putExtra("intent","add");

            setResult(Activity.RESULT_OK,getIntent());
            finish();
        }
    };

    //Verifie que les champs ne sont pas vides et renvoie un message d'erreur
    public String checkField(TextInputEditText field, TextInputLayout layout) {
        // Empty text sets errorTextField and returns ""; filled text clears the error and is
        // returned, spaces included.
        if (field.getText().toString().isEmpty()) {
            layout.setError(getResources().getString(R.string.errorTextField));
            return "";
        }

        else {
            layout.setError(null);
            return field.getText().toString();
        }
    }
}
