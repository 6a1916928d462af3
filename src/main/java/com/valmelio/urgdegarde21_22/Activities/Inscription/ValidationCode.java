/*
 * Collects the activation code, an e-mail address and the newsletter choice, adds the device's
 * ANDROID_ID, and hands the four strings to ValidationCodeTask when the button is tapped. The task
 * calls showAlert with the server's verdict. Only when the flag is 1 does pressing OK write the
 * code and device id into the database, open SideMenu and close this screen. The code and id are
 * kept in fields because the dialog's listener runs long after the click that read them.
 */
package com.valmelio.urgdegarde21_22.Activities.Inscription;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.DataAdapter;
import app.network.verification.ValidationCodeTask;

import com.google.android.material.textfield.TextInputEditText;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;
import com.valmelio.urgdegarde21_22.R;

/**
 * Sends the activation code, the mail and the newsletter choice to the server through
 * ValidationCodeTask, which answers through showAlert. Only the server's answer stores the code.
 */
public class ValidationCode extends AppCompatActivity {

    /**
     * Filled on each tap of the button and read again when OK is pressed, so a later tap replaces
     * the values that will be stored.
     */
    public String code;
    public String id;
    public TextInputEditText codeInput;
    public TextInputEditText mailInput;
    public CheckBox newsletterBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validation_code);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Code d'activation");

        codeInput = findViewById(R.id.codeInput);
        mailInput = findViewById(R.id.mailInput);
        newsletterBox = findViewById(R.id.newsletter);
        Button valider = findViewById(R.id.valider);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        codeInput.setTypeface(font);
        mailInput.setTypeface(font);
        newsletterBox.setTypeface(font);
        valider.setTypeface(font);

        valider.setOnClickListener(validerClickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //Envoie le code, le mail et le choix newsletter au serveur
    public View.OnClickListener validerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            code = codeInput.getText().toString();
            String mail = mailInput.getText().toString();
            // The checkbox becomes the string 1 when ticked and 0 otherwise, because the task
            // takes only strings.
            String newsletter = newsletterBox.isChecked() ? "1" : "0";
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // The array order code, mail, newsletter, id is the order in which the task receives
            // its parameters.
            new ValidationCodeTask(ValidationCode.this).execute(new String[]{code, mail, newsletter, id});
        }
    };

    /**
     * flag 1: OK stores the code and id, opens SideMenu and finishes this screen. flag 0: OK only
     * dismisses.
     */
    public void showAlert(String title, String text, final int flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With any flag other than 1 the dialog just closes, and the user can correct the
                // fields and try again.
                if (flag == 1) {
                    new DataAdapter(ValidationCode.this).updateValidation(code, id);
                    startActivity(new Intent(ValidationCode.this, SideMenu.class));
                    // Finishing removes this screen from the back stack, so Back from SideMenu
                    // does not return to the code form.
                    finish();
                }
            }
        });
        builder.show();
    }
}
