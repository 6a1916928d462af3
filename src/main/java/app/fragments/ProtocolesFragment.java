/*
 * Shows the protocol domains. It passes the list from DataAdapter.getDomaines(), the Lato Regular
 * font and the RecyclerView itself to a DomainAdapter. The RecyclerView then gets a vertical
 * layout with inset dividers. The onCreate override only forwards to the parent.
 */
package app.fragments;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelio.urgdegarde21_22.R;

import app.contacts.adapter.DomainAdapter;
import app.database.DataAdapter;
import app.model.Protocole;

import java.util.List;

public class ProtocolesFragment extends Fragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View root = layoutInflater.inflate(R.layout.protocole, viewGroup, false);
        RecyclerView recyclerView = root.findViewById(R.id.list);
        //Récupération de la liste des domaines des protocoles
        List<Protocole> items = new DataAdapter(getActivity()).getDomaines();
        //Récupération de la police personnalisée
        AssetManager am = requireContext().getAssets();
        Typeface type = Typeface.createFromAsset(am, "fonts/Lato-Regular.ttf");
        //Défintion de l'adapteur à utiliser
        DomainAdapter adapter = new DomainAdapter(getActivity(), items, type, recyclerView);
        // The recyclerview_inset drawable replaces the default divider and is drawn between the
        // rows of this vertical list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_inset));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached last, after the decoration and the layout manager are set;
        // without a layout manager no rows would be laid out.
        recyclerView.setAdapter(adapter);
        return root;
    }
}
