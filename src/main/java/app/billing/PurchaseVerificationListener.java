/*
 * Callback for the billing manager's connection. Once connected, it queries in-app purchases and
 * waits at most five seconds for them. It then either opens SideMenu or shows a dialog through the
 * shared Chargement activity, based on the first purchase returned. On a disconnect it registers a
 * fresh listener, so the check runs again after reconnecting. If the connection result's a field
 * is not zero, the flow ends with no dialog and no screen change.
 */
package app.billing;

import android.content.Intent;
import android.text.TextUtils;

import b.a.a.a.d_2;
import b.a.a.a.e_2;
import b.a.a.a.g;
import b.a.a.a.k;
import b.a.a.a.r;

import com.android.billingclient.api.Purchase;
import com.valmelio.urgdegarde21_22.Activities.Chargement;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PurchaseVerificationListener implements e_2 {
    public final Chargement activity;

    public PurchaseVerificationListener(Chargement activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Reconnect to the billing service after a disconnection
        activity.billingManager.a(new PurchaseVerificationListener(activity));
    }

    @Override
    public void b(g billingResult) {
        Intent intent;
        if (billingResult.a == 0) {

            // Query the in-app purchases, waiting at most 5 seconds for the result
            d_2 billingClient = (d_2) activity.billingManager;
            Purchase.a_2 queryResult;
            // When the client is not connected, the result is built locally from r.l and no query
            // is sent.
            if (!billingClient.b()) {
                queryResult = new Purchase.a_2(r.l, null);
            } else if (TextUtils.isEmpty("inapp")) {
                b.b.a.a.a.a.a_2.b("BillingClient", "Please provide a valid SKU type.");
                queryResult = new Purchase.a_2(r.f, null);
            } else {
                // The Future returned by e is awaited for up to 5000 ms on this thread. A timeout
                // or a cancellation becomes a result built from r.m, and any other exception
                // becomes one built from r.j.
                Future future = billingClient.e(new k(billingClient, "inapp"), 5000L, null);
                try {
                    queryResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    queryResult = new Purchase.a_2(r.m, null);
                } catch (Exception e) {
                    queryResult = new Purchase.a_2(r.j, null);
                }
            }

            // Any nonzero status on the query result goes to the else branch and opens SideMenu
            // exactly as case 1 does. This includes the statuses built above from r.l, r.m or r.j.
            if (queryResult.b.a == 0) {
                List<Purchase> purchases = queryResult.a;
                if (purchases == null || purchases.size() == 0) {
                    activity.showDialog("Erreur", "Nous n'avons pas r\u00e9ussi \u00e0 v\u00e9rifier votre achat, si le probl\u00e8me persiste, veuillez contacter le service client.", 0);
                    return;
                } else {
                    // Only the first purchase in the list decides the outcome; any later entries
                    // are ignored.
                    switch (queryResult.a.get(0).a()) {
                        case 1:
                            intent = new Intent(activity, SideMenu.class);
                            break;

                        case 2:
                            activity.showDialog("Achat non finalis\u00e9", "L'achat de l'application est toujours en attente. Veuillez finaliser votre achat pour utiliser l'application.", 1);
                            return;

                        case 0:
                            // Case 0 resets the stored validation values to "0" and "0" before
                            // showing its dialog.
                            activity.database.updateValidation("0", "0");
                            activity.showDialog("Achat non reconnu", "L'achat de l'application n'est pas reconnu. Si vous avez achet\u00e9 l'application et n'avez pas demand\u00e9 de remboursement, veuillez contacter le service client en indiquant le num\u00e9ro de transaction.", 1);
                            return;

                        // Any other value returns with no dialog and no navigation.
                        default:
                            return;
                    }
                }
            } else {
                intent = new Intent(activity, SideMenu.class);
            }
        } else {
            return;
        }
        // This line is reached only from case 1 or from a nonzero query status. Unlike
        // ActivationLauncher, it leaves Chargement unfinished.
        activity.startActivity(intent);
    }
}
