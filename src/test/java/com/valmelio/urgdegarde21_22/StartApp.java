/*
 * Runs the launcher as a test. It starts the licence server from stubs on a free port, points the
 * app at it through the urg.server system property, and may store a validation code first. It then
 * starts Chargement, waits for it to open an activity or show a dialog, and prints which. Only
 * when no code is given does it assert where the launcher went.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;

import app.database.DataAdapter;

import com.sun.net.httpserver.HttpServer;
import com.valmelio.urgdegarde21_22.Activities.Chargement;

import licence.LicenceServer;

import org.junit.Test;

/**
 * The README's start command: runs the launcher with the licence-server stand-in up and prints
 * where it went. -Dvalidation=CODE stores that validation code first.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        HttpServer server = LicenceServer.start(0);
        System.setProperty("urg.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        String validation = System.getProperty("validation", "0");
        // "0" is the default and means no code; any other value is stored after the database is
        // refreshed.
        if (!validation.equals("0")) {
            new DataAdapter(app).refreshDatabase();
            new DataAdapter(app).updateValidation(validation, "robolectric");
        }
        network(true);

        Chargement chargement = start(Chargement.class, null);
        String[] went = new String[1];
        // went is a one-slot array because a lambda can only assign through an effectively final
        // holder; the wait ends on the first started activity or on a shown dialog.
        waitFor(() -> (went[0] = nextStartedName()) != null || dialog() != null);
        System.out.println("Chargement -> " + (went[0] != null ? went[0] : "dialog: " + dialogText()));
        server.stop(0);
        if (validation.equals("0")) {
            // With no stored code the launcher must open the activation screen; the leading dot is
            // the short form of a class in the app's package.
            assertEquals(".Activities.Inscription.Activation", went[0]);
        }
    }
}
