/*
 * Drives the directory screens on a seeded database and checks both what the lists show and what
 * the tables hold. opened starts a plainly started child. child starts one opened for a result and
 * keeps its intent in forResult, and returned hands the finished child's result back to the
 * parent, so child must come before returned for every form. rows and text flatten list rows into
 * strings such as "Dr A / Interne / DECT : 4512 / Tel : 0102030405". query reads the tables, so
 * each edit can be checked against the row it hit.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import com.valmelio.urgdegarde21_22.Activities.Repertoire.AddAvisExterieur;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.AddNumeroDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.AddSpecialiteMedicale;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.AvisExterieurs;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.DisplayNumerosDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.DisplaySpecialiteMedicale;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.EditAvisExterieur;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.EditNumeroDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.EditSpecialiteMedicale;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.NumeroDeGardeStatut;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.NumerosDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.SpecialiteMedicale;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory: the Répertoires section (call permission, three cards), on-call numbers,
 * specialists and outside advice (list, add, edit, delete) and the call button.
 */
public class RepertoiresTest extends AppTest {

    private RecyclerView list(Activity screen) {
        // Idling first lets work posted by the last click settle before the list is laid out and
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return layOut(screen.findViewById(R.id.list));
    }

    private View row(Activity screen, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for positions the list does not show.
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The non-empty texts of a view, joined by " / ". */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // For a row holding TextViews "Dr A", "Interne" and "", the result is "Dr A / Interne". A
        // view that is neither a TextView nor a ViewGroup gives "", which its parent drops.
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join(" / ", texts);
    }

    /** Every row of the screen's list, one per line. */
    private String rows(Activity screen) {
        List<String> rows = new ArrayList<>();
        // list(screen) is called on every pass, so the looper is idled before each row is read.
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            rows.add(text(row(screen, i)));
        }
        return String.join("\n", rows);
    }

    /** Opens the screen the parent just started (plainly). */
    private <T extends Activity> T opened(Activity parent, Class<T> screen) {
        // Taking the next started activity consumes it, so each call checks a fresh start.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * The intent of the last activity started for a result. returned passes it to receiveResult so
     * the result reaches the matching request, and addSpecialist reuses it to open more forms with
     * the same extras.
     */
    private Intent forResult;

    /** Opens the screen the parent just started for a result, checking its request code. */
    private <T extends Activity> T child(Activity parent, Class<T> screen, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The request code tells the forms apart: 0 for on-call numbers, 1 for specialists and 2
        // for outside advice.
        assertEquals(requestCode, started.requestCode);
        forResult = started.intent;
        return start(screen, started.intent);
    }

    /** The child closed itself: its result goes back to the parent. */
    private void returned(Activity parent, Activity child) {
        // Only a form that finished itself has a result to deliver; a form refused by validation
        // stays open.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(forResult, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void confirmDelete(Activity edit) {
        // Delete asks for confirmation in an AlertDialog. The positive button confirms, and idling
        // runs what that click posted.
        edit.findViewById(R.id.delete).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity screen, int layout) {
        CharSequence error = ((com.google.android.material.textfield.TextInputLayout) screen.findViewById(layout)).getError();
        // A TextInputLayout with no error gives null, which is returned as null.
        return error == null ? null : error.toString();
    }

    @Test
    public void repertoiresAsksCallPermissionAndCardsOpenTheThreeLists() {
        installDatabase();
        SideMenu sideMenu = start(SideMenu.class, null);
        sideMenu.navRepertoires.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening Répertoires requests CALL_PHONE alone, and a denial is answered with the
        // phone_unothorised toast.
        ShadowActivity.PermissionsRequest request = shadowOf(sideMenu).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        sideMenu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.phone_unothorised), ShadowToast.getTextOfLatestToast());

        View cards = sideMenu.getSupportFragmentManager().findFragmentByTag("Répertoires").getView();
        cards.findViewById(R.id.avis).performClick();
        // The test pins the card mapping: avis opens SpecialiteMedicale, garde opens
        // NumerosDeGarde and correspondant opens AvisExterieurs.
        assertEquals(".Activities.Repertoire.SpecialiteMedicale", nextStartedName());
        cards.findViewById(R.id.garde).performClick();
        assertEquals(".Activities.Repertoire.NumerosDeGarde", nextStartedName());
        cards.findViewById(R.id.correspondant).performClick();
        assertEquals(".Activities.Repertoire.AvisExterieurs", nextStartedName());
    }

    @Test
    public void onCallNumbersListAddEditAndDeleteTheRowTheListGave() {
        installDatabase();
        // Row 1 is linked to -1, so it is a top-level entry. Row 10 is linked to 1, so it is a
        // status under row 1, and both number rows carry idStatut 10.
        sql("INSERT INTO NumerosDeGarde (id, title, specialiteLinked, ordre) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                1, "Domaine A", -1, 1, 10, "Interne", 1, 1);
        String insert = "INSERT INTO NumerosDeGardeData (id, specialite, nom, statut, telephone, bip, idStatut) "
                + "VALUES (null, ?, ?, ?, ?, ?, ?)";
        sql(insert, "10", "Dr A", "Interne", "0102030405", 4512, 10);
        sql(insert, "10", "Dr B", "Interne", "0600000000", -1, 10);

        // Only rows linked to -1 are listed; such a row opens its statuses, a status opens its numbers.
        NumerosDeGarde numeros = start(NumerosDeGarde.class, null);
        assertEquals("Domaine A", rows(numeros));
        row(numeros, 0).performClick();
        NumeroDeGardeStatut statuts = opened(numeros, NumeroDeGardeStatut.class);
        assertEquals("Domaine A", statuts.getSupportActionBar().getTitle().toString());
        // The status screen is titled with the chosen entry and lists the rows linked to that
        // entry's id.
        assertEquals("Interne", rows(statuts));
        row(statuts, 0).performClick();
        DisplayNumerosDeGarde display = opened(statuts, DisplayNumerosDeGarde.class);
        // A bip of -1 is shown as non renseigné.
        assertEquals("Dr A / Interne / DECT : 4512 / Tel : 0102030405\n"
                + "Dr B / Interne / DECT : non renseigné / Tel : 0600000000", rows(display));

        display.findViewById(R.id.fab).performClick();
        AddNumeroDeGarde add = child(display, AddNumeroDeGarde.class, 0);
        // The form shows the specialty and status it will store, and the stored row below carries
        // the same names.
        assertEquals("Spécialité : Réanimation", add.specialiteView.getText().toString());
        assertEquals("Statut : Interne", add.statutView.getText().toString());
        add.findViewById(R.id.valider).performClick();
        // The empty name and the empty phone are flagged together in one validation, and the form
        // stays open.
        assertEquals(app.getString(R.string.errorTextField), error(add, R.id.nomLayout));
        assertEquals(app.getString(R.string.errorTextField), error(add, R.id.telephoneLayout));
        assertFalse(add.isFinishing());
        add.nomInput.setText("Dr C");
        add.telephoneInput.setText("0700000000");
        // Eleven digits exceed the int range, whose largest value 2147483647 has ten digits, so
        // the bip is refused.
        add.bipInput.setText("12345678901");
        add.findViewById(R.id.valider).performClick();
        assertEquals(app.getString(R.string.errorBip), error(add, R.id.bipLayout));
        assertFalse(add.isFinishing());
        add.bipInput.setText("");
        add.findViewById(R.id.valider).performClick();
        // An empty bip is stored as -1, and the row gets idStatut 10 from the list it was added
        // from.
        assertEquals("Réanimation|Interne|0700000000|-1|10", query(
                "SELECT specialite, statut, telephone, bip, idStatut FROM NumerosDeGardeData WHERE nom = ?", "Dr C"));
        returned(display, add);
        // The new row follows the two seeded ones, at position 2.
        assertEquals("Dr C / Interne / DECT : non renseigné / Tel : 0700000000", text(row(display, 2)));

        // Edit the row just added: an emptied name is refused, then the change lands on that row.
        row(display, 2).findViewById(R.id.listener).performClick();
        EditNumeroDeGarde edit = child(display, EditNumeroDeGarde.class, 0);
        assertEquals("Spécialité : Réanimation", edit.specialiteText.getText().toString());
        // The edit form opens read-only. The first press of editButton enables the fields, and the
        // next press validates and saves.
        assertFalse(edit.nomInput.isEnabled());
        // A stored bip of -1 is shown as an empty field.
        assertEquals("", edit.bipInput.getText().toString());
        edit.editButton.performClick();
        assertTrue(edit.nomInput.isEnabled());
        edit.nomInput.setText("");
        edit.editButton.performClick();
        assertEquals(app.getString(R.string.errorTextField), error(edit, R.id.nomLayout));
        assertFalse(edit.isFinishing());
        edit.nomInput.setText("Dr C2");
        edit.bipInput.setText("77");
        edit.editButton.performClick();
        // Ordered by id, only the third row changed, so the edit reached the row the list gave and
        // not a seeded one.
        assertEquals("Dr A|4512; Dr B|-1; Dr C2|77", query("SELECT nom, bip FROM NumerosDeGardeData ORDER BY id"));
        returned(display, edit);
        assertEquals("Dr C2 / Interne / DECT : 77 / Tel : 0700000000", text(row(display, 2)));

        row(display, 2).findViewById(R.id.listener).performClick();
        edit = child(display, EditNumeroDeGarde.class, 0);
        confirmDelete(edit);
        assertEquals("Dr A; Dr B", query("SELECT nom FROM NumerosDeGardeData ORDER BY id"));
        returned(display, edit);
        String listed = "Dr A / Interne / DECT : 4512 / Tel : 0102030405\n"
                + "Dr B / Interne / DECT : non renseigné / Tel : 0600000000";
        assertEquals(listed, rows(display));
        // Reopening the screen with its own intent rebuilds the list from the table, which must
        // match what the returned result left on screen.
        assertEquals(listed, rows(start(DisplayNumerosDeGarde.class, display.getIntent())));
    }

    /** A specialist form with status, name and the given phone, validated. */
    private AddSpecialiteMedicale addSpecialist(Intent intent, String phone) {
        AddSpecialiteMedicale add = start(AddSpecialiteMedicale.class, intent);
        add.statutInput.setText("Chef");
        // The name encodes the phone length, e.g. "+331234567890" gives "Dr 13", so stored rows
        // can be matched to the phone that passed.
        add.nomInput.setText("Dr " + phone.length());
        add.telephoneInput.setText(phone);
        add.findViewById(R.id.valider).performClick();
        return add;
    }

    @Test
    public void specialistsAddChecksFieldsAndPhoneLengthThenEditAndDelete() {
        installDatabase();
        sql("INSERT INTO SpecialiteMedicale (id, title, ordre) VALUES (?, ?, ?)", 3, "Spécialité A", 1);
        String insert = "INSERT INTO SpecialiteMedicaleData (id, specialite, nom, statut, telephone, bip, idSpecialite) "
                + "VALUES (null, ?, ?, ?, ?, ?, ?)";
        sql(insert, "3", "Dr S", "Chef", "0102030405", -1, 3);
        sql(insert, "3", "Dr T", "Chef", "0203040506", 12, 3);

        SpecialiteMedicale specialites = start(SpecialiteMedicale.class, null);
        assertEquals("Spécialité A", rows(specialites));
        row(specialites, 0).performClick();
        DisplaySpecialiteMedicale display = opened(specialites, DisplaySpecialiteMedicale.class);
        assertEquals("Spécialité A", display.getSupportActionBar().getTitle().toString());
        assertEquals("Dr S / Chef / DECT : non renseigné\nDr T / Chef / DECT : 12", rows(display));

        display.findViewById(R.id.fab).performClick();
        AddSpecialiteMedicale add = child(display, AddSpecialiteMedicale.class, 1);
        add.findViewById(R.id.valider).performClick();
        assertEquals(app.getString(R.string.errorTextField), error(add, R.id.statutLayout));
        assertEquals(app.getString(R.string.errorTextField), error(add, R.id.nomLayout));
        // An empty phone gets the phone error rather than the empty-field error.
        assertEquals(app.getString(R.string.errorPhone), error(add, R.id.telephoneLayout));
        assertFalse(add.isFinishing());
        // The phone must be 10 to 13 characters long.
        for (String phone : new String[]{"012345678", "01234567890123"}) {
            add = addSpecialist(forResult, phone);
            assertEquals(app.getString(R.string.errorPhone), error(add, R.id.telephoneLayout));
            assertFalse(add.isFinishing());
        }
        // A bip too long for an int is refused too.
        add.telephoneInput.setText("0123456789");
        add.bipInput.setText("12345678901");
        add.findViewById(R.id.valider).performClick();
        assertEquals(app.getString(R.string.errorBip), error(add, R.id.bipLayout));
        assertFalse(add.isFinishing());
        // Thirteen characters with a leading + pass, and the form finishes.
        assertTrue(addSpecialist(forResult, "+331234567890").isFinishing());
        add = addSpecialist(forResult, "0123456789");
        assertEquals("Dr 13|+331234567890|-1; Dr 10|0123456789|-1", query(
                "SELECT nom, telephone, bip FROM SpecialiteMedicaleData WHERE specialite = ? AND id > 2 ORDER BY id", "3"));
        returned(display, add);
        // Only the last form's result was handed back, so Dr 10 shows at position 2 while Dr 13 is
        // not listed.
        assertEquals("Dr 10 / Chef / DECT : non renseigné", text(row(display, 2)));

        // Edit the second row; an emptied bip removes the stored one.
        row(display, 1).findViewById(R.id.listener).performClick();
        EditSpecialiteMedicale edit = child(display, EditSpecialiteMedicale.class, 1);
        assertEquals("Spécialité : Spécialité A", edit.specialiteText.getText().toString());
        edit.editButton.performClick();
        edit.statutInput.setText("Adjoint");
        edit.bipInput.setText("");
        edit.editButton.performClick();
        // Dr T has id 2, and his bip of 12 is now -1.
        assertEquals("Dr T|Adjoint|-1", query("SELECT nom, statut, bip FROM SpecialiteMedicaleData WHERE id = ?", "2"));
        returned(display, edit);
        assertEquals("Dr S / Chef / DECT : non renseigné\nDr T / Adjoint / DECT : non renseigné\n"
                + "Dr 10 / Chef / DECT : non renseigné", rows(display));

        // The row just added keeps its specialty when edited, and is deleted at once.
        row(display, 2).findViewById(R.id.listener).performClick();
        edit = child(display, EditSpecialiteMedicale.class, 1);
        edit.editButton.performClick();
        edit.bipInput.setText("5");
        edit.editButton.performClick();
        // Dr 10 is id 4 and still has specialite "3" after the edit.
        assertEquals("Dr 10|3|5", query("SELECT nom, specialite, bip FROM SpecialiteMedicaleData WHERE id = ?", "4"));
        returned(display, edit);
        row(display, 2).findViewById(R.id.listener).performClick();
        edit = child(display, EditSpecialiteMedicale.class, 1);
        confirmDelete(edit);
        // Deleting removed only Dr 10; Dr 13 stays in the table.
        assertEquals("Dr S; Dr T; Dr 13", query("SELECT nom FROM SpecialiteMedicaleData ORDER BY id"));
        returned(display, edit);
        String listed = "Dr S / Chef / DECT : non renseigné\nDr T / Adjoint / DECT : non renseigné";
        assertEquals(listed, rows(display));
        // Reopened, the list also shows Dr 13, whose form was not handed back to this screen.
        assertEquals(listed + "\nDr 13 / Chef / DECT : non renseigné",
                rows(start(DisplaySpecialiteMedicale.class, display.getIntent())));
    }

    @Test
    public void outsideAdviceListedByHospitalAddEditAndDelete() {
        installDatabase();
        String insert = "INSERT INTO AvisExterieursData (id, specialite, nom, hopital, telephone) VALUES (null, ?, ?, ?, ?)";
        sql(insert, "Service A", "Dr E", "Hôpital B", "0102030405");
        sql(insert, "Service A", "Dr F", "Hôpital A", "0203040506");

        AvisExterieurs avis = start(AvisExterieurs.class, null);
        // Rows are listed by hospital, with Hôpital A first, although Dr E was inserted first.
        assertEquals("Dr F / Hôpital A / -1 / Tel : 0203040506\nDr E / Hôpital B / -1 / Tel : 0102030405", rows(avis));

        avis.findViewById(R.id.fab).performClick();
        AddAvisExterieur add = child(avis, AddAvisExterieur.class, 2);
        add.findViewById(R.id.valider).performClick();
        for (int layout : new int[]{R.id.nomLayout, R.id.serviceLayout, R.id.telephoneLayout, R.id.hopitalLayout}) {
            // All four empty fields are flagged in one validation.
            assertEquals(app.getString(R.string.errorTextField), error(add, layout));
        }
        assertFalse(add.isFinishing());
        add.nomInput.setText("Dr G");
        add.serviceInput.setText("Service B");
        add.telephoneInput.setText("0300000000");
        add.hopitalInput.setText("Hôpital C");
        add.findViewById(R.id.valider).performClick();
        assertEquals("Service B|Hôpital C|0300000000",
                query("SELECT specialite, hopital, telephone FROM AvisExterieursData WHERE nom = ?", "Dr G"));
        returned(avis, add);
        // The new row shows at position 2, after the two seeded rows.
        assertEquals("Dr G / Hôpital C / -1 / Tel : 0300000000", text(row(avis, 2)));

        // The row just added is edited, then deleted, at once.
        row(avis, 2).findViewById(R.id.listener).performClick();
        EditAvisExterieur edit = child(avis, EditAvisExterieur.class, 2);
        assertEquals("Service B", edit.serviceInput.getText().toString());
        edit.editButton.performClick();
        edit.hopitalInput.setText("Hôpital D");
        edit.editButton.performClick();
        // The added row is id 3, after the two seeded ones.
        assertEquals("Dr G|Hôpital D", query("SELECT nom, hopital FROM AvisExterieursData WHERE id = ?", "3"));
        returned(avis, edit);
        assertEquals("Dr G / Hôpital D / -1 / Tel : 0300000000", text(row(avis, 2)));

        row(avis, 2).findViewById(R.id.listener).performClick();
        edit = child(avis, EditAvisExterieur.class, 2);
        confirmDelete(edit);
        assertEquals("Dr E; Dr F", query("SELECT nom FROM AvisExterieursData ORDER BY id"));
        returned(avis, edit);
        String listed = "Dr F / Hôpital A / -1 / Tel : 0203040506\nDr E / Hôpital B / -1 / Tel : 0102030405";
        assertEquals(listed, rows(avis));
        // A fresh AvisExterieurs reads the same list from the table.
        assertEquals(listed, rows(start(AvisExterieurs.class, null)));
    }

    @Test
    public void callButtonNeedsPhonePermission() {
        installDatabase();
        sql("INSERT INTO NumerosDeGardeData (id, specialite, nom, statut, telephone, bip, idStatut) "
                + "VALUES (null, ?, ?, ?, ?, ?, ?)", "10", "Dr A", "Interne", "0102030405", -1, 10);
        // Opened directly with extras, so no parent screen is needed. specialiteID 10 matches the
        // seeded row's idStatut, so that row is listed.
        DisplayNumerosDeGarde display = start(DisplayNumerosDeGarde.class, new Intent(app, DisplayNumerosDeGarde.class)
                .putExtra("specialiteTitle", "Interne").putExtra("specialiteID", 10).putExtra("specialiteLinked", 1));
        View call = row(display, 0).findViewById(R.id.call);
        // Without CALL_PHONE granted, the call button only shows the phone_denied toast and starts
        // nothing.
        call.performClick();
        assertEquals(app.getString(R.string.phone_denied), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Once the permission is granted, the same button starts ACTION_CALL on a tel: URI holding
        // the stored number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0102030405", dial.getDataString());
    }
}
