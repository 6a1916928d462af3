/*
 * Submits a validation code, a mail address, a newsletter flag and an id to the server in the
 * background, then shows the outcome as an alert on the validation screen. doInBackground returns
 * the server's first response line. Instead, it returns a local JSON error with state 105 for a
 * non-200 reply or 104 for a timeout, or an empty string on other failures. onPostExecute passes 1
 * as the alert's last argument for states 100 and 103, and 0 for the error states.
 */
package app.network.verification;

import android.os.AsyncTask;

import com.valmelio.urgdegarde21_22.Activities.Inscription.ValidationCode;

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

public class ValidationCodeTask extends AsyncTask {
    
    public final ValidationCode validation;

    @Override
    public Object doInBackground(Object[] objects) {
        
        try {
            
            // Connexion
            URL url = new URL(System.getProperty("urg.server", "https://server.example/api/") + "verificationCode.php");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 5000 ms each. Going past one lands in the
            // SocketTimeoutException branch.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            
            // Expects a String[] holding code, mail, newsletter and id at indexes 0 to 3. A wrong
            // array type or a shorter array throws while the body is built, outside any catch.
            String postData = "code=" + URLEncoder.encode(((String[])objects)[0], "UTF-8");
            postData += "&mail=" + URLEncoder.encode(((String[])objects)[1], "UTF-8");
            // The newsletter value is parsed as an integer, so a non-numeric string throws
            // NumberFormatException. The resulting digits need no URL encoding.
            postData += "&newsletter=" + Integer.valueOf(((String[])objects)[2]);
            postData += "&id=" + URLEncoder.encode(((String[])objects)[3], "UTF-8");
            postData += "&os=" + URLEncoder.encode("android", "UTF-8");
            
            // Envoi des données au serveur
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(postData);
            bufferedWriter.flush();
            bufferedWriter.close();
            urlConnection.connect();
            
            if (urlConnection.getResponseCode() == 200){
                final BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // Only the first line is read, so the reply must be single-line JSON.
                return in.readLine(); 
            }else {
                JSONObject jsonError = new JSONObject();
                jsonError.put("state", 105);
                jsonError.put("title", "Erreur");
                jsonError.put("text", "Une erreur serveur est survenue, si le problème persiste, veuillez contactter le service client.");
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
        // The empty string fails to parse in onPostExecute and leads to the generic error alert.
        return "";
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute((String) o);
        int state;
        String title;
        String text;

        try {
            JSONObject jsonError = new JSONObject((String)o);
            state = jsonError.getInt("state");
            
            // Unlike PhoneVerificationTask, this task shows a timeout (104) as an alert. A state
            // not listed is ignored.
            switch (state) {
                case 100:
                case 103:
                    title = jsonError.getString("title");
                    text = jsonError.getString("text");
                    validation.showAlert(title, text, 1);
                    break;
                
                case 101:
                case 102:
                case 104:
                case 105:
                    title = jsonError.getString("title");
                    text = jsonError.getString("text");
                    validation.showAlert(title, text, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also reached when a handled state's reply lacks a title or text, since getString
            // then throws.
            validation.showAlert("Erreur", "Une erreur est survenue, si elle persiste, veuillez contacter le service client.", 0);
        }
    }

    public ValidationCodeTask(ValidationCode validationCode) {
        
        validation = validationCode;
    }
}
