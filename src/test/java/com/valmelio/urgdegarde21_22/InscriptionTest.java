/*
 * Checks the activation flow from end to end. The Activation button starts ValidationCode, whose
 * form is filled in and sent to a local licence server that refuses the code. The test then waits
 * for the dialog, dismisses it, and checks that nothing was started and that the stored validation
 * status is still "0". Finally it drives the accepting alert directly and expects SideMenu to
 * start, the code and device id to be stored, and the screen to finish.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import app.database.DataAdapter;

import com.sun.net.httpserver.HttpServer;
import com.valmelio.urgdegarde21_22.Activities.Inscription.Activation;
import com.valmelio.urgdegarde21_22.Activities.Inscription.ValidationCode;

import licence.LicenceServer;

import org.junit.Test;

/**
 * Activation: the validation code screen sends the code to the licence server and shows its
 * answer; only an accepting answer stores the code.
 */
public class InscriptionTest extends AppTest {

    @Test
    public void activationSendsCodeAndShowsServerRefusal() throws Exception {
        new DataAdapter(app).refreshDatabase();
        // The device id is fixed so the accepted path can be checked against it: it ends up as the
        // stored validation's message.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device");
        Activation activation = start(Activation.class, null);
        activation.findViewById(R.id.activer).performClick();
        ValidationCode screen = start(ValidationCode.class, shadowOf(activation).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.codeInput)).setText("ABCD");
        ((EditText) screen.findViewById(R.id.mailInput)).setText("a@b.fr");
        ((CheckBox) screen.findViewById(R.id.newsletter)).setChecked(true);

        // The real port is read back from the returned server. The server and the property are
        // both torn down in finally, because a system property is JVM-wide and would otherwise
        // leak into later tests.
        HttpServer server = LicenceServer.start(0);
        System.setProperty("urg.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            screen.findViewById(R.id.valider).performClick();
            waitFor(() -> dialog() != null);
        } finally {
            server.stop(0);
            System.clearProperty("urg.server");
        }
        assertTrue(dialogText().startsWith("Code inconnu | Ce code d'activation n'est pas reconnu."));
        ChargementTest.clickOk();
        assertEquals(null, nextStarted());
        assertEquals("0", new DataAdapter(app).getValidation().status);

        // Calling the alert with 1 as its last argument drives the accepting branch without the
        // server, and the assertions below pin what that branch does.
        screen.showAlert("Bienvenue", "Code accepté", 1);
        ChargementTest.clickOk();
        assertEquals(".Activities.SideMenu", nextStartedName());
        assertEquals("ABCD", new DataAdapter(app).getValidation().status);
        assertEquals("device", new DataAdapter(app).getValidation().message);
        assertTrue(screen.isFinishing());
    }
}
