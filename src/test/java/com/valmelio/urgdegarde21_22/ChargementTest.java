/*
 * Tests the start-up screen Chargement by seeding the validation row before starting it, then
 * checking which screen it starts, after how long, and which dialog it shows. Purchases come from
 * a static list that each test fills and clears afterwards. The phone check either talks to a
 * local LicenceServer found through the urg.server system property or is fed answers directly
 * through PhoneVerificationTask.onPostExecute.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.database.DataAdapter;
import app.network.verification.PhoneVerificationTask;

import b.a.a.a.d_2;

import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;
import com.valmelio.urgdegarde21_22.Activities.Chargement;

import licence.LicenceServer;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

/**
 * Start-up: the route taken on the stored validation row, the purchase check and the phone
 * verification with the licence server.
 */
public class ChargementTest extends AppTest {

    /**
     * The purchase list is static, so entries left by one test would change the route taken in the
     * next.
     */
    @After
    public void clearPurchases() {
        d_2.purchases.clear();
    }

    public Chargement startWithValidation(String code) {
        // The database is made ready first, then updateValidation overwrites the stored code and
        // device id, so repeated calls within one test each start from the given code.
        new DataAdapter(app).refreshDatabase();
        new DataAdapter(app).updateValidation(code, "device");
        return start(Chargement.class, null);
    }

    public String validation() {
        return new DataAdapter(app).getValidation().status;
    }

    public static void clickOk() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs whatever the OK button posted to the main looper, such as starting the next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshInstallCopiesDatabaseAndOpensActivationAfterThreeSeconds() {
        start(Chargement.class, null);
        // Waiting 2900 ms and then 100 ms pins the switch to Activation at exactly 3000 ms after
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(".Activities.Inscription.Activation", nextStartedName());
        // A fresh install keeps status 0 in the validation row, the same value the other tests see
        // after activation is revoked.
        assertEquals("0", validation());
    }

    @Test
    public void storedCodeWithoutNetworkOpensSideMenuAfterTwoSeconds() {
        network(false);
        startWithValidation("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(".Activities.SideMenu", nextStartedName());
    }

    @Test
    public void unpaidPurchaseShowsErrorDialog() {
        // With the code achat and an empty purchase list, an error dialog is shown and no screen
        // is started.
        startWithValidation("achat");
        assertEquals("Erreur | Nous n'avons pas réussi à vérifier votre achat, si le problème persiste, "
                + "veuillez contacter le service client.", dialogText());
        assertNull(nextStarted());
    }

    @Test
    public void purchaseStatesRouteToSideMenuOrTheirDialogs() {
        // Each Purchase below leads to a different route; set replaces the single entry, so only
        // one purchase is present at a time.
        d_2.purchases.add(new Purchase(1));
        startWithValidation("achat");
        assertEquals(".Activities.SideMenu", nextStartedName());

        d_2.purchases.set(0, new Purchase(2));
        startWithValidation("achat");
        assertEquals("Achat non finalisé", dialogText().split(" \\| ")[0]);
        clickOk();
        assertEquals(".Activities.Inscription.Activation", nextStartedName());

        d_2.purchases.set(0, new Purchase(0));
        startWithValidation("achat");
        assertEquals("Achat non reconnu", dialogText().split(" \\| ")[0]);
        // The unrecognised purchase also resets the stored status to 0.
        assertEquals("0", validation());
    }

    @Test
    public void licenceServerRefusalResetsActivation() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address to
        // build the property.
        HttpServer server = LicenceServer.start(0);
        System.setProperty("urg.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            network(true);
            startWithValidation("1234");
            waitFor(() -> dialog() != null);
        } finally {
            server.stop(0);
            System.clearProperty("urg.server");
        }
        assertEquals("Activation non reconnue | L'activation de ce téléphone n'est pas reconnue. "
                + "Veuillez activer de nouveau l'application.", dialogText());
        assertEquals("0", validation());
        clickOk();
        assertEquals(".Activities.Inscription.Activation", nextStartedName());
    }

    @Test
    public void verificationAnswersRouteByState() {
        network(false);
        Chargement chargement = startWithValidation("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Consumes the SideMenu start from the offline route, so later checks see only what the
        // task's answers start.
        nextStarted();
        PhoneVerificationTask task = new PhoneVerificationTask(chargement);

        // State 104 is handled like the offline route: SideMenu opens after 2000 ms.
        task.onPostExecute("{\"state\":104,\"title\":\"Erreur réseau\",\"text\":\"hors ligne\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(".Activities.SideMenu", nextStartedName());

        // State 101 shows the server's own title and text, starts nothing on OK and keeps the
        // stored code.
        task.onPostExecute("{\"state\":101,\"title\":\"Code inconnu\",\"text\":\"refusé\"}");
        assertEquals("Code inconnu | refusé", dialogText());
        clickOk();
        assertNull(nextStarted());
        assertEquals("1234", validation());

        // An empty answer falls back to the generic error dialog.
        task.onPostExecute("");
        assertEquals("Erreur | Une erreur est survenue, si le problème persiste, veuillez contacter le "
                + "service client.", dialogText());
    }
}
