package app.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valmelio.urgdegarde21_22.R;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.AvisExterieurs;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.NumerosDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.SpecialiteMedicale;

public class RepertoiresFragment extends Fragment {

    @Override
    public void J(Bundle bundle) {
        //Active l'indicateur une seule fois et notifie l'hôte si le fragment est ajouté et visible
        if (!D) {
            D = true;
            if (z() && !A) {
                u.l();
            }
        }
        super.J(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_repertoires, viewGroup, false);
        ImageButton specialisteButton = root.findViewById(R.id.avis);
        ImageButton gardeButton = root.findViewById(R.id.garde);
        ImageButton correspondantButton = root.findViewById(R.id.correspondant);
        specialisteButton.setOnClickListener(contactClickListener);
        gardeButton.setOnClickListener(contactClickListener);
        correspondantButton.setOnClickListener(contactClickListener);
        //Vérification de l'autorisation d'utiliser le téléphone, dans le cas contraire, on veut demander une autorisation specifique pour passer un appel
        if (a.g.c.a_2.a(d(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i("permission", "asked");
            a.k.b.e_2 activity = d();
            String[] permissions = {Manifest.permission.CALL_PHONE};
            int compatValue = a.g.b.b_2.b;
            // Below API 23, nothing is requested unless the activity is an a.g.b.b_2.a_2.
            if (Build.VERSION.SDK_INT >= 23) {
                if (activity instanceof a.g.b.b_2.b_3) {
                    activity.c(1);
                }
                // Request code 1 must match the case handled in onRequestPermissionsResult.
                // Because the request goes through the activity, the fragment's override runs only
                // if the result is passed on to it.
                activity.requestPermissions(permissions, 1);
            } else if (activity instanceof a.g.b.b_2.a_2) {
                //Avant Android 6, le résultat est transmis de façon asynchrone sur le thread principal
                new Handler(Looper.getMainLooper()).post(new a.g.b.a_2(permissions, activity, 1));
            }
        }
        return root;
    }



    //Auditeur d'évènements de click associé aux cartes du répertoire
    public View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            // Ids other than the three cards return without starting an activity.
            switch (view.getId()){
                case R.id.avis:
                    intent = new Intent(d(), SpecialiteMedicale.class);
                    break;
                case R.id.garde:
                    intent = new Intent(d(), NumerosDeGarde.class);
                    break;
                case R.id.correspondant:
                    intent = new Intent(d(), AvisExterieurs.class);
                    break;
                default: return;
            }
            startActivity(intent);
        }
    };



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; any other code is ignored silently.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(j(), s().getString(R.string.phone_unothorised), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
