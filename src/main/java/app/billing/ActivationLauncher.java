/*
 * Runnable that moves from the Chargement screen to the Activation screen. Finishing Chargement
 * after starting the new activity removes it from the back stack, so Back does not return to it.
 */
package app.billing;

import android.content.Intent;

import com.valmelio.urgdegarde21_22.Activities.Chargement;
import com.valmelio.urgdegarde21_22.Activities.Inscription.Activation;

public class ActivationLauncher implements Runnable {
    public final Chargement activity;

    public ActivationLauncher(Chargement activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, Activation.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
