/*
 * Runnable that starts SideMenu from the Chargement activity without finishing it, so Chargement
 * stays in the back stack beneath SideMenu.
 */
package app.billing;

import android.content.Intent;

import com.valmelio.urgdegarde21_22.Activities.Chargement;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

public class SideMenuLauncher implements Runnable {
    public final Chargement activity;

    public SideMenuLauncher(Chargement activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, SideMenu.class);
        activity.startActivity(intent);
    }
}
