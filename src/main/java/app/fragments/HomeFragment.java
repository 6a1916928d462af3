package app.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmelio.urgdegarde21_22.R;

/**
 * Fragment correspondant à la page d'accueil
 */
public class HomeFragment extends Fragment {
    //Boutons associées aux différentes sections de l'application
    public ImageView fichesButton;
    /**
     * Views are assigned in onCreateView and are null until it runs.
     */
    public ImageView protocolesButton;
    public ImageView formulesButton;
    public ImageView repertoiresButton;
    public ImageView scoresButton;
    public ImageView rechercheButton;
    /**
     * Interface permettant de signaler la section sélectionnée
     */
    public interface OnSectionSelectedListener {
        /**
         * Receives one of the fixed titles "Protocoles", "Formules", "Fiches", "Répertoires" (with
         * accent), "Scores" or "Recherche", and the implementer must match these strings exactly.
         */
        void onSectionSelected(String title);
    }
    /**
     * Set in onAttach and never cleared, so it keeps the last host it was cast from.
     */
    public OnSectionSelectedListener sectionListener;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        //Définition des TextView de bienvenue
        TextView bienvenueText = root.findViewById(R.id.bienvenue);
        TextView bienvenueText2 = root.findViewById(R.id.bienvenue2);
        //Association des boutons de l'interface à leurs variables correspondantes
        scoresButton= root.findViewById(R.id.scores);
        formulesButton = root.findViewById(R.id.formules);
        rechercheButton = root.findViewById(R.id.recherche);
        repertoiresButton = root.findViewById(R.id.repertoires);
        protocolesButton = root.findViewById(R.id.protocoles);
        fichesButton = root.findViewById(R.id.fiches);

        // The listener fields are instance initialisers, so they are already non-null when the
        // buttons are wired here.
        scoresButton.setOnClickListener(scoresClickListener);
        fichesButton.setOnClickListener(fichesClickListener);
        rechercheButton.setOnClickListener(rechercheClickListener);
        repertoiresButton.setOnClickListener(repertoiresClickListener);
        protocolesButton.setOnClickListener(protocolesClickListener);
        formulesButton.setOnClickListener(formulesClickListener);

        //Récupération de la police personnalisée
        AssetManager am = getActivity().getAssets();
        // Only the two welcome texts get Lato-Bold; the section buttons keep their own styling.
        Typeface type = Typeface.createFromAsset(am, "fonts/Lato-Bold.ttf");
        //Attribution de la police personnalisée aux TextView de l'interface
        bienvenueText.setTypeface(type);
        bienvenueText2.setTypeface(type);
        return root;
    }

    //Auditeurs associés à chaque section de l'app
    public View.OnClickListener protocolesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on onAttach having set sectionListener, which happens before onCreateView
            // wires this listener.
            sectionListener.onSectionSelected("Protocoles");
        }
    };

    public View.OnClickListener formulesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sectionListener.onSectionSelected("Formules");
        }
    };

    public View.OnClickListener fichesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sectionListener.onSectionSelected("Fiches");
        }
    };

    public View.OnClickListener repertoiresClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sectionListener.onSectionSelected("Répertoires");
        }
    };

    public View.OnClickListener scoresClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sectionListener.onSectionSelected("Scores");
        }
    };

    public View.OnClickListener rechercheClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sectionListener.onSectionSelected("Recherche");
        }
    };





     @Override
    public void onDestroy() {
        //Marque l'appel du cycle de vie comme traité, comme le ferait le parent
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the value of getActivity() does not implement OnSectionSelectedListener, this cast throws
        // ClassCastException during attach.
        sectionListener = (OnSectionSelectedListener) getActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
