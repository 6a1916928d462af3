/*
 * Shows the directory screen. Its three image buttons each open a different directory activity
 * through one shared click listener. When the view is created, the fragment checks the CALL_PHONE
 * permission and, if it is not granted, requests it with code 1. The answer arrives in
 * onRequestPermissionsResult, which only shows a warning toast when the permission is refused.
 * Because the check sits in onCreateView, the request is made again each time the view is
 * recreated while the permission is still missing.
 */
package app.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valmelio.urgdegarde21_22.R;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.AvisExterieurs;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.NumerosDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.SpecialiteMedicale;

public class RepertoiresFragment extends Fragment {

    @Override
    public void onCreate(Bundle bundle) {
        //Active le menu d'options du fragment
        setHasOptionsMenu(true);
        // The options-menu flag is set before the parent onCreate runs.
        super.onCreate(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_repertoires, viewGroup, false);
        ImageButton specialisteButton = root.findViewById(R.id.avis);
        ImageButton gardeButton = root.findViewById(R.id.garde);
        ImageButton correspondantButton = root.findViewById(R.id.correspondant);
        // All three buttons share one listener, which tells them apart by their view id.
        specialisteButton.setOnClickListener(contactClickListener);
        gardeButton.setOnClickListener(contactClickListener);
        correspondantButton.setOnClickListener(contactClickListener);
        //Vérification de l'autorisation d'utiliser le téléphone, dans le cas contraire, on veut demander une autorisation specifique pour passer un appel
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i("permission", "asked");
            String[] permissions = {Manifest.permission.CALL_PHONE};
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            requestPermissions(permissions, 1);
        }
        return root;
    }



    //Auditeur d'évènements de click associé aux cartes du répertoire
    public View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            // The view id picks the target: avis opens SpecialiteMedicale, garde opens
            // NumerosDeGarde and correspondant opens AvisExterieurs. Any other id returns without
            // starting an activity.
            switch (view.getId()){
                case R.id.avis:
                    intent = new Intent(getActivity(), SpecialiteMedicale.class);
                    break;
                case R.id.garde:
                    intent = new Intent(getActivity(), NumerosDeGarde.class);
                    break;
                case R.id.correspondant:
                    intent = new Intent(getActivity(), AvisExterieurs.class);
                    break;
                default: return;
            }
            startActivity(intent);
        }
    };



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(requireContext(), getResources().getString(R.string.phone_unothorised), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
