/*
 * Shows one external-opinion contact in four read-only fields, and lets the user either edit it or
 * delete it in the AvisExterieursData table. The edit button works in two steps tracked by
 * editState: the first press unlocks the fields, and the second validates them, writes the row and
 * returns the changed object. The delete button asks for confirmation and then removes the row.
 * Both paths put an intent action on the launching intent and return it with RESULT_OK, and the
 * list screen uses that action to update its own list.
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

import androidx.appcompat.widget.Toolbar;

import app.database.DatabaseHelper;
import app.model.GardeNumber;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valmelio.urgdegarde21_22.R;

public class EditAvisExterieur extends AppCompatActivity {

    public Activity activity;
    /**
     * Received from the object extra, updated in place on save, and returned under the same key.
     */
    public GardeNumber avis;
    public TextInputLayout nomLayout, hopitalLayout, telephoneLayout, serviceLayout;
    public TextInputEditText nomInput, hopitalInput, telephoneInput, serviceInput;
    public Button editButton;
    public int editState = 0; //0 pour non édité et 1 pour édition

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_avis_exterieur);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled( true);

        avis = (GardeNumber) getIntent().getExtras().getSerializable("object");
        // A missing editState extra reads as 0, so the form then opens read-only and the first
        // press only unlocks it.
        editState = getIntent().getExtras().getInt("editState");

        getSupportActionBar().setTitle( "");
        activity = this;

        nomLayout = findViewById(R.id.nomLayout);
        nomInput = findViewById(R.id.nomInput);

        serviceLayout = findViewById(R.id.serviceLayout);
        serviceInput = findViewById(R.id.serviceInput);

        telephoneLayout = findViewById(R.id.telephoneLayout);
        telephoneInput = findViewById(R.id.telephoneInput);

        hopitalLayout = findViewById(R.id.hopitalLayout);
        hopitalInput = findViewById(R.id.hopitalInput);

        // The fields start disabled whatever editState is, so viewing cannot change the text.
        setFieldEnabled(nomInput, false);
        setFieldEnabled(serviceInput, false);
        setFieldEnabled(telephoneInput, false);
        setFieldEnabled(hopitalInput, false);

        nomInput.setText(avis.nom);
        // The hospital name is carried in the statut field of the object and is written back to
        // the hopital column when saved.
        hopitalInput.setText(avis.statut);
        telephoneInput.setText(String.valueOf(avis.telephone));
        serviceInput.setText(avis.specialite);

        editButton = findViewById(R.id.edit);
        Button deleteButton = findViewById(R.id.delete);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf");

        nomInput.setTypeface(tf);
        serviceInput.setTypeface(tf);
        telephoneInput.setTypeface(tf);
        hopitalInput.setTypeface(tf);
        editButton.setTypeface(tf);

        editButton.setOnClickListener(editClickListener);
        deleteButton.setOnClickListener(deleteClickListener);

    }

    /**
     * The first press enables the four fields and relabels the button; a later press saves only if
     * every field is filled in.
     */
    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(editState == 0){
                setFieldEnabled(nomInput, true);
                setFieldEnabled(serviceInput, true);
                setFieldEnabled(telephoneInput, true);
                setFieldEnabled(hopitalInput, true);

                editButton.setText(R.string.valider);
                editState = 1;
            }
            else{

                // All four fields are read before the check, so each empty one shows its own error
                // in the same press.
                String serviceText = readRequiredText(serviceInput, serviceLayout);
                String nomText = readRequiredText(nomInput, nomLayout);
                String telephoneText = readRequiredText(telephoneInput, telephoneLayout);
                String hopitalText = readRequiredText(hopitalInput, hopitalLayout);

                // If only the name is empty, nomText is "", the name gets an error, nothing is
                // saved and the screen stays open.
                if(!hopitalText.isEmpty() && !nomText.isEmpty() && !telephoneText.isEmpty() && !serviceText.isEmpty()){
                    avis.nom = nomText;
                    avis.telephone = telephoneText;
                    avis.statut = hopitalText;
                    avis.specialite = serviceText;

                    // Opens the file as the list screens do: create if absent, close the helper,
                    // then take a readable handle from it.
                    DatabaseHelper myDbHelper = new DatabaseHelper(activity);
                    SQLiteDatabase myDataBase;
                    try {
                        myDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
                        myDbHelper.close();
                        myDataBase = myDbHelper.getReadableDatabase();
                    } catch (SQLException sqle) {
                        Log.i("DataAdapter", "open >>" + sqle.toString());
                        throw sqle;
                    }

                    // Values are bound to the placeholders in order: specialite, nom, hopital,
                    // telephone, then the id as text.
                    Cursor myCursor = myDataBase.rawQuery("UPDATE AvisExterieursData SET specialite = ?, nom = ?, hopital = ?, telephone = ? WHERE id = ?",
                            new String[]{avis.specialite, avis.nom, avis.statut, avis.telephone, String.valueOf(avis.id)});
                    // rawQuery only prepares the statement, and moving the cursor is what runs the
                    // UPDATE, so the row changes only once this step runs.
                    myCursor.moveToFirst();
                    myCursor.close();
                    myDbHelper.close();

                    // The launching intent is returned, so any position extra it carried goes back
                    // with the new object.
                    getIntent().putExtra("object", avis);
                    getIntent().putExtra("intent", "edit");
                    setResult(RESULT_OK, getIntent());
                    finish();

                }
            }

        }
    };

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Deleting needs confirmation: cancel only closes the dialog, and confirm removes the
            // row and ends the screen.
            AlertDialog alertDialog = new AlertDialog.Builder(EditAvisExterieur.this).create();

            alertDialog.setTitle(getResources().getString(R.string.attention));
            alertDialog.setMessage(getResources().getString(R.string.suppression_message));

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.annuler), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.confirmer), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    DatabaseHelper myDbHelper = new DatabaseHelper(activity);
                    SQLiteDatabase myDataBase;
                    try {
                        myDbHelper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY);
                        myDbHelper.close();
                        myDataBase = myDbHelper.getReadableDatabase();
                    } catch (SQLException sqle) {
                        Log.i("DataAdapter", "open >>" + sqle.toString());
                        throw sqle;
                    }

                    // As with the update, the DELETE runs when the cursor is moved; the row is
                    // matched by the object's id.
                    Cursor myCursor = myDataBase.rawQuery("DELETE FROM AvisExterieursData WHERE id = " + avis.id, null);
                    myCursor.moveToFirst();
                    myCursor.close();
                    myDbHelper.close();

                    // No object is returned for a delete, so the list screen removes by the
                    // position extra carried on the launching intent.
                    getIntent().putExtra("intent", "delete");
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            });

            alertDialog.show();

        }
    };

    public void setFieldEnabled(TextInputEditText view, Boolean state){
        view.setEnabled(state);
    }

    /**
     * Returns the field's text, or "" after putting the required-field error on its layout; a
     * filled field clears any earlier error.
     */
    public String readRequiredText(TextInputEditText text, TextInputLayout textLayout){

        String value = "";

        if(text.getText().toString().isEmpty()){
            textLayout.setError(getResources().getString(R.string.errorTextField));
        }
        else{
            textLayout.setError(null);
            value = text.getText().toString();
        }

        return value;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back; the superclass still receives the item and its result is
        // returned.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
