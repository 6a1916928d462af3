/*
 * Shows one on-call number record passed in through the launching intent, lets the user unlock and
 * edit its name, phone and bip, and saves or deletes the matching row in NumerosDeGardeData. The
 * record arrives as the serializable extra "object", and onCreate fills locked fields from it. The
 * edit button then works as a two-step toggle driven by editState. Saving and deleting each open
 * the database themselves, run one statement keyed by the record's id, and finish with RESULT_OK,
 * returning the launching intent with an "intent" extra of "edit" or "delete" so the caller can
 * tell which happened.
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

public class EditNumeroDeGarde extends AppCompatActivity {
    /**
     * Record being shown. It is changed in place when saving and sent back as the "object" extra.
     */
    public GardeNumber numero;
    public TextInputEditText nomInput, telephoneInput, bipInput;
    public TextInputLayout nomLayout, telephoneLayout, bipLayout;
    public Button editButton;
    /**
     * 0 means the fields are locked and the next edit click unlocks them; 1 means the next click
     * validates and saves. onCreate overwrites it from the "editState" extra (a missing extra
     * reads as 0), so a caller passing 1 makes the very first click try to save.
     */
    public int editState = 0;
    /**
     * Kept so the anonymous listeners below can pass this activity as a context, since inside them
     * this refers to the listener.
     */
    public Activity activity;

    public TextView specialiteText, statutText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_numero_de_garde);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() is dereferenced directly, so the activity must be started with extras
        // holding this record; without them onCreate throws.
        numero = (GardeNumber) getIntent().getExtras().getSerializable("object");
        editState = getIntent().getExtras().getInt("editState");
        getSupportActionBar().setTitle("");
        activity = this;

        specialiteText = findViewById(R.id.specialite);
        nomLayout = findViewById(R.id.nomLayout);
        nomInput = findViewById(R.id.nomInput);

        statutText = findViewById(R.id.statut);

        telephoneLayout = findViewById(R.id.telephoneLayout);
        telephoneInput = findViewById(R.id.telephoneInput);

        bipLayout = findViewById(R.id.bipLayout);
        bipInput = findViewById(R.id.bipInput);


        specialiteText.setText("Spécialité : "+numero.specialite);

        statutText.setText("Statut : "+numero.statut);

        // Every input starts disabled, whatever editState was passed; only the edit button's first
        // click enables them.
        setFieldEnabled(nomInput, false);
        setFieldEnabled(telephoneInput, false);
        setFieldEnabled(bipInput, false);
        nomInput.setText(numero.nom);
        telephoneInput.setText(String.valueOf(numero.telephone));
        // A record without a bip shows an empty field here rather than the value -1.
        if (numero.bip != -1) {
            bipInput.setText(String.valueOf(numero.bip));
        }

        // The delete button is needed only to attach its listener, so it stays a local.
        editButton = findViewById(R.id.edit);        Button deleteButton = findViewById(R.id.delete);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        specialiteText.setTypeface(typeface);
        nomInput.setTypeface(typeface);
        statutText.setTypeface(typeface);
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
            // Home navigates back like the system back key; the call still falls through to the
            // superclass, whose result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    public View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // First click: unlock the three inputs and relabel the button, without saving
            // anything.
            if (editState == 0) {
                setFieldEnabled(nomInput, true);
                setFieldEnabled(telephoneInput, true);
                setFieldEnabled(bipInput, true);
                editButton.setText(R.string.valider);
                editState = 1;
            }
            else {
                // Both fields are validated before either is tested, so each empty field shows its
                // own error on the same click. validateField returns "" for an empty field, which
                // the test below treats as failure.
                String nom = validateField(nomInput, nomLayout);
                String phone = validateField(telephoneInput, telephoneLayout);
                if (!nom.isEmpty() && !phone.isEmpty()) {
                    // The record is changed in memory before the bip check, so a rejected bip
                    // leaves the new name and phone on numero even though no row is written.
                    numero.nom = nom;
                    numero.telephone = phone;
                    // An emptied bip field is stored as -1, the same no-bip value onCreate checks
                    // for. A bip that does not parse as an int is refused with its error.
                    if (bipInput.getText().toString().isEmpty()) {
                        numero.bip = -1;
                    }
                    else {
                        try {
                            numero.bip = Integer.parseInt(bipInput.getText().toString());
                        } catch (NumberFormatException e) {
                            bipLayout.setError(getResources().getString(R.string.errorBip));
                            // Returning keeps the screen in edit mode with the fields still
                            // enabled and editState at 1, so the next click retries the save.
                            return;
                        }
                    }


                    DatabaseHelper mDbHelper = new DatabaseHelper(activity);
                    SQLiteDatabase db = null;
                    //database handler
                    try {
                        // open the database file, then hand it over to the helper
                        mDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
                        // The UPDATE below runs on the handle returned by getReadableDatabase, not
                        // on the result of openDatabase.
                        mDbHelper.close();
                        db = mDbHelper.getReadableDatabase();  //here u can use getWritableDatabase();
                    } catch (SQLException mSQLException) {
                        // An open failure is logged and rethrown out of the click handler. Nothing
                        // is saved and the activity does not finish.
                        Log.i("DataAdapter", "open >>" + mSQLException.toString());
                        throw mSQLException;
                    }

                    // The five values are bound as ? arguments, while the id is appended to the
                    // SQL text. For example, id 7 ends the statement with "WHERE id = 7".
                    // specialite and statut are written back unchanged because this screen does
                    // not edit them.
                    String query = "UPDATE NumerosDeGardeData SET " +
                            "specialite = ?, " +
                            "nom = ?, " +
                            "statut = ?, " +
                            "telephone = ?, " +
                            "bip = ? " +
                            "WHERE id = " + numero.id;
                    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(numero.specialite), numero.nom,
                            String.valueOf(numero.statut), numero.telephone, String.valueOf(numero.bip)});
                    // rawQuery only prepares the statement. Stepping the cursor with moveToFirst
                    // is what runs the UPDATE before the cursor and helper are closed.
                    cursor.moveToFirst();//take to first row
                    cursor.close();//close cursor
                    mDbHelper.close();


                    // The activity's own launching intent is reused as the result, so its original
                    // extras travel back along with the updated "object" and the "edit" marker.
                    getIntent().putExtra("object", numero);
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
            // Deletion needs confirmation. The negative button only dismisses the dialog, and the
            // positive button deletes the row and finishes.
            AlertDialog alertDialog = new AlertDialog.Builder(EditNumeroDeGarde.this).create();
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
                            int id = numero.id;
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

                            // The id is concatenated into the statement. As with the update,
                            // moveToFirst below is what executes it.
                            String query = "DELETE FROM NumerosDeGardeData WHERE id = "+id;
                            Cursor cursor = db.rawQuery(query, null);
                            cursor.moveToFirst();//take to first row
                            cursor.close();//close cursor
                            mDbHelper.close();


                            // Only the marker is set here; the "object" extra is left as it
                            // already was in the launching intent.
                            getIntent().putExtra("intent", "delete");
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    });
            alertDialog.show();
        }
    };




    /**
     * Returns the field's text, or "" after putting the shared empty-field error on its layout.
     * Non-empty text clears any earlier error, so errors disappear once corrected. Whitespace-only
     * text counts as filled.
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
