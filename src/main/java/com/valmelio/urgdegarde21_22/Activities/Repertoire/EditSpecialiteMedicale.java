/*
 * Shows one specialty contact record received through the launching intent, lets the user unlock
 * and edit its statut, name, phone and bip, and saves or deletes the matching row in
 * SpecialiteMedicaleData. The heading comes from a separate "specialiteTitle" extra rather than
 * from the record. The edit button toggles through editState: the first click unlocks the four
 * inputs, and a later click validates them, writes the row by id and finishes with RESULT_OK.
 * Delete asks for confirmation first. Both exits hand back the launching intent tagged with
 * "intent" set to "edit" or "delete".
 */
package com.valmelio.urgdegarde21_22.Activities.Repertoire;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.database.DatabaseHelper;
import app.model.GardeNumber;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valmelio.urgdegarde21_22.R;

public class EditSpecialiteMedicale extends AppCompatActivity {
    /**
     * Record under edit. Its fields are overwritten on save and it is returned as the "object"
     * extra.
     */
    public GardeNumber item;
    public TextInputEditText statutInput, nomInput, telephoneInput, bipInput;
    public TextInputLayout statutLayout, nomLayout, telephoneLayout, bipLayout;
    public Button editButton;
    /**
     * Two states: 0 means the inputs are locked and the next click unlocks them, 1 means the next
     * click validates and writes. It is set from the "editState" extra in onCreate, so passing 1
     * skips the unlock step.
     */
    public int editState = 0;
    /**
     * Lets the listener classes below hand the activity to DatabaseHelper as its context.
     */
    public Activity activity;

    public TextView specialiteText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_specialite_medicale);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are read straight from getExtras(), which must not be null. A missing
        // "editState" reads as 0, so the screen starts locked.
        item = (GardeNumber) getIntent().getExtras().getSerializable("object");
        editState = getIntent().getExtras().getInt("editState");
        getSupportActionBar().setTitle("");
        activity = this;

        specialiteText = findViewById(R.id.specialite);
        nomLayout = findViewById(R.id.nomLayout);
        nomInput = findViewById(R.id.nomInput);

        statutLayout = findViewById(R.id.statutLayout);
        statutInput = findViewById(R.id.statutInput);

        telephoneLayout = findViewById(R.id.telephoneLayout);
        telephoneInput = findViewById(R.id.telephoneInput);

        bipLayout = findViewById(R.id.bipLayout);
        bipInput = findViewById(R.id.bipInput);


        // The label uses the title passed by the caller, not item.specialite, which is only
        // written back unchanged on save.
        specialiteText.setText("Spécialité : "+getIntent().getExtras().getString("specialiteTitle"));
        // All four inputs start disabled, regardless of the editState extra.
        setFieldEnabled(nomInput, false);
        setFieldEnabled(statutInput, false);
        setFieldEnabled(telephoneInput, false);
        setFieldEnabled(bipInput, false);
        nomInput.setText(item.nom);
        statutInput.setText(item.statut);
        telephoneInput.setText(String.valueOf(item.telephone));
        // -1 stands for no bip and is displayed as an empty field.
        if (item.bip != -1) {
            bipInput.setText(String.valueOf(item.bip));
        }

        editButton = findViewById(R.id.edit);        Button deleteButton = findViewById(R.id.delete);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        nomInput.setTypeface(typeface);
        statutInput.setTypeface(typeface);
        telephoneInput.setTypeface(typeface);
        bipInput.setTypeface(typeface);
        editButton.setTypeface(typeface);


        editButton.setOnClickListener(editListener);
        deleteButton.setOnClickListener(deleteListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Ceci gère le clic sur le bouton retour de la toolbar
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    public View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // First click only: enable the four inputs and switch the button label. Nothing is
            // read or saved yet.
            if (editState == 0) {
                setFieldEnabled(nomInput, true);
                setFieldEnabled(statutInput, true);
                setFieldEnabled(telephoneInput, true);
                setFieldEnabled(bipInput, true);
                editButton.setText(R.string.valider);
                editState = 1;
            }
            else {
                // All three required fields are checked before the combined test, so each empty
                // one gets its error on the same click. The bip is optional and handled separately
                // below.
                String statut = validateField(statutInput, statutLayout);
                String nom = validateField(nomInput, nomLayout);
                String phone = validateField(telephoneInput, telephoneLayout);
                // Logs the phone value, which is an empty string when the field failed validation.
                Log.i("phone", phone);
                if (!statut.isEmpty() && !nom.isEmpty() && !phone.isEmpty()) {
                    // These assignments happen before the bip is checked. If the bip is rejected,
                    // they stay on item although no row is written.
                    item.nom = nom;
                    item.telephone = phone;
                    item.statut = statut;
                    // An emptied bip field is stored as -1, the no-bip value. A bip that does not
                    // parse as an int is refused with its error.
                    if(bipInput.getText().toString().isEmpty()) {
                        item.bip = -1;
                    }
                    else {
                        try {
                            item.bip = Integer.parseInt(bipInput.getText().toString());
                        } catch (NumberFormatException e) {
                            bipLayout.setError(getResources().getString(R.string.errorBip));
                            // Leaves the screen in edit mode with the bip error shown. editState
                            // stays 1, so the next click retries the save.
                            return;
                        }
                    }


                    DatabaseHelper mDbHelper = new DatabaseHelper(activity);
                    SQLiteDatabase db = null;
                    //database handler
                    try {
                        // open the database file, then hand it over to the helper
                        mDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
                        mDbHelper.close();
                        // The statement below uses this handle obtained from the helper, not the
                        // result of openDatabase.
                        db = mDbHelper.getReadableDatabase();  //here u can use getWritableDatabase();
                    } catch (SQLException mSQLException) {
                        Log.i("DataAdapter", "open >>" + mSQLException.toString());
                        // Rethrown after logging, so an open failure escapes the click handler
                        // before anything is written.
                        throw mSQLException;
                    }

                    // Values go through ? bindings and only the id is spliced into the text.
                    // specialite is bound unchanged, while statut carries the edited value. A
                    // cleared bip is bound as "-1" through String.valueOf.
                    String query = "UPDATE SpecialiteMedicaleData SET " +
                            "specialite = ?, " +
                            "nom = ?, " +
                            "statut = ?, " +
                            "telephone = ?, " +
                            "bip = ? " +
                            "WHERE id = " + item.id;
                    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(item.specialite), item.nom,
                            String.valueOf(item.statut), item.telephone, String.valueOf(item.bip)});
                    // Stepping the cursor is what executes the UPDATE that rawQuery prepared.
                    // Without it the row would not change.
                    cursor.moveToFirst();//take to first row
                    cursor.close();//close cursor
                    mDbHelper.close();


                    // Returns the launching intent itself, now carrying the edited record and the
                    // "edit" marker next to its original extras.
                    getIntent().putExtra("object", item);
                    getIntent().putExtra("intent", "edit");
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        }
    };



    public View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The delete runs only from the dialog's positive button. The negative one just
            // dismisses it and leaves the activity open.
            AlertDialog alertDialog = new AlertDialog.Builder(EditSpecialiteMedicale.this).create();
            alertDialog.setTitle(getResources().getString(R.string.attention));
            alertDialog.setMessage(getResources().getString(R.string.suppression_message));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.annuler),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.confirmer),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DatabaseHelper mDbHelper = new DatabaseHelper(activity);
                            int id = item.id;
                            SQLiteDatabase db = null;
                            //database handler
                            try {
                                // open the database file, then hand it over to the helper
                                mDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
                                mDbHelper.close();
                                db = mDbHelper.getReadableDatabase();  //here u can use getWritableDatabase();
                            } catch (SQLException mSQLException) {
                                Log.i("DataAdapter", "open >>" + mSQLException.toString());
                                throw mSQLException;
                            }

                            // Removes the single row with this id, spliced into the SQL.
                            // moveToFirst below is what actually runs it.
                            String query = "DELETE FROM SpecialiteMedicaleData WHERE id = "+id;
                            Cursor cursor = db.rawQuery(query, null);
                            cursor.moveToFirst();//take to first row
                            cursor.close();//close cursor
                            mDbHelper.close();


                            // The caller learns of the deletion from the "delete" marker; the
                            // "object" extra is left as it was.
                            getIntent().putExtra("intent", "delete");
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    });
            alertDialog.show();
        }
    };




    /**
     * Empty text sets the shared error and yields "", which callers test for. Any other text
     * clears the layout's error and is returned as typed, including whitespace.
     */
    public String validateField(TextInputEditText item, TextInputLayout layout) {
        if(item.getText().toString().isEmpty()) {
            layout.setError(getResources().getString(R.string.errorTextField));
            return "";
        }
        else {
            layout.setError(null);
            return item.getText().toString();
        }
    }

    public void setFieldEnabled(TextInputEditText input, Boolean value) {
        input.setEnabled(value);
    }
}
