/*
 * Sends a verification code and an id to the server in the background, then acts on the JSON state
 * it gets back once back on the main thread. doInBackground posts a form-encoded request and
 * returns the server's first response line. Instead, it returns a locally built JSON error with
 * state 105 for a non-200 reply or 104 for a timeout, or an empty string on other failures.
 * onPostExecute parses that string and, depending on the state, posts a delayed step on the
 * loading screen or shows a dialog there.
 */
package app.network.verification;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.billing.SideMenuLauncher;
import app.billing.ShowJsonMessageTask;

import com.valmelio.urgdegarde21_22.Activities.Chargement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerificationTask extends AsyncTask {
    
    public final Chargement loadingScreen;

    @Override
    public Object doInBackground(Object[] objects) {
        
        try {
            
            // Connexion
            URL url = new URL(System.getProperty("urg.server", "https://server.example/api/") + "verificationTelephone.php");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 5000 ms. Going past either raises SocketTimeoutException, which is
            // handled below as state 104.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            // The params array must be a String[] at runtime, with the code at index 0 and the id
            // at index 1. Otherwise the cast or the index throws, and neither exception is caught.
            String postData = "code=" + URLEncoder.encode(((String[])objects)[0], "UTF-8");
            postData += "&id=" + URLEncoder.encode(((String[])objects)[1], "UTF-8");
            postData += "&os=" + URLEncoder.encode("android", "UTF-8");

            // Envoi des données au serveur
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(postData);                                                                      // Ecriture de la requête
            bufferedWriter.flush();
            bufferedWriter.close();
            urlConnection.connect();

            if (urlConnection.getResponseCode() == 200){    // ok
                final BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // Only the first line is returned, so the server's JSON reply must fit on one
                // line.
                return in.readLine();
            }else {
                JSONObject jsonError = new JSONObject();    // Création de l'erreur au cas où si toutefois le serveur heberge renvoie un code autre que 200
                jsonError.put("state", 105);
                jsonError.put("title", "Erreur");
                jsonError.put("text", "Une erreur serveur est survenue, si le problème persiste, veuillez contacter le service client.");
                return jsonError.toString();
            }
        } catch (SocketTimeoutException ste) {
            try {
                // Affichage de l'erreur s'il n'y a pas de connexion à internet ou si la connexion s'est arrêtée en plein milieu
                JSONObject jsonError = new JSONObject();
                jsonError.put("state", 104);
                jsonError.put("title", "Erreur réseau");
                jsonError.put("text", "Veuillez vérifier que votre téléphone soit bien connecté à internet et que vous n'ayez pas restreint l'utilisation des données de l'application.");
                return jsonError.toString();

            }catch(JSONException e) {
                e.printStackTrace();
            }

        }catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Reached after an IOException or JSONException. The empty string fails to parse in
        // onPostExecute, which then shows the generic error dialog.
        return "";
    }

    @Override
    public void onPostExecute(Object o) {
        String str = (String) o;
        Log.i("code json", str);
        super.onPostExecute(str);
        
        int state;
        String title;
        String text;
        
        try {
            JSONObject jsonError = new JSONObject(str);
            state = jsonError.getInt("state");                               // Suivant le code on execute l'action associée
            switch (state) {
                case 100:
                case 104:
                    // A timeout (104) takes the same path as state 100: a SideMenuLauncher built
                    // on the loading screen is posted to run after 2000 ms. onPostExecute runs on
                    // the UI thread, so the new Handler uses the main looper.
                    new Handler().postDelayed(new SideMenuLauncher(loadingScreen), 2000);
                    break;
                
                case 106:
                    new Handler().postDelayed(new ShowJsonMessageTask(loadingScreen, jsonError), 2000);
                    break;
                case 101:
                case 102:
                case 105:
                    // These states show the title and text carried in the JSON. A state not listed
                    // in the switch does nothing.
                    title = jsonError.getString("title");
                    text = jsonError.getString("text");
                    loadingScreen.showDialog(title, text, 0);
                    break;
            }
        } catch (JSONException e) {
            loadingScreen.showDialog("Erreur", "Une erreur est survenue, si le problème persiste, veuillez contacter le service client.", 0);
        }
    }
    
    public PhoneVerificationTask(Chargement chargement) {
        loadingScreen = chargement;
    }
}
