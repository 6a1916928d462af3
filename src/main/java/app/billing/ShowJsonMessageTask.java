/*
 * Runnable that clears the stored validation on the Chargement activity, then shows a dialog whose
 * title and text come from the given JSON object.
 */
package app.billing;

import com.valmelio.urgdegarde21_22.Activities.Chargement;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowJsonMessageTask implements Runnable {
    public final Chargement activity;
    public final JSONObject json;

    public ShowJsonMessageTask(Chargement activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        // The validation reset runs before either key is read. It therefore stays in effect when a
        // missing "title" or "text" makes getString throw and the generic error dialog is shown
        // instead.
        try {
            activity.database.updateValidation("0", "0");
            activity.showDialog(
                    json.getString("title"),
                    json.getString("text"),
                    1
            );
        } catch (JSONException e) {
            activity.showDialog(
                    "Erreur",
                    "Une erreur est survenue, si le probl\u00e8me persiste, veuillez contacter le service client.",
                    0
            );
        }
    }
}
