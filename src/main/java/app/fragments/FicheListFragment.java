/*
 * Builds the favourites screen. It inflates the shared fiche layout and fetches the favourite
 * items from DataAdapter, then loads the Lato Regular font from the assets. A FavoritesAdapter
 * receives the items and the font, and a vertical RecyclerView with inset dividers displays them.
 * All of this runs once per view creation, and nothing in this class reloads the list later.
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

import app.contacts.adapter.FavoritesAdapter;
import app.database.DataAdapter;
import app.model.TaggedItem;

import java.util.List;

/**
 * Fragment affichant la liste des éléments fournie par DataAdapter
 */
public class FicheListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters here.
        View root = layoutInflater.inflate(R.layout.fiche, viewGroup, false);
        // The list is fetched synchronously inside onCreateView, so it is complete before the
        // adapter is built below.
        List<TaggedItem> favoris = new DataAdapter(getActivity()).getFavoris();
        //Récupération de la police personnalisée
        AssetManager am = requireContext().getAssets();
        Typeface type = Typeface.createFromAsset(am, "fonts/Lato-Regular.ttf");
        RecyclerView rv = root.findViewById(R.id.list);
        //Ajout du séparateur entre les cartes
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_inset));
        rv.addItemDecoration(itemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached last, after the decoration and the layout manager are in place;
        // without a layout manager the RecyclerView would lay out no rows.
        rv.setAdapter(new FavoritesAdapter(getActivity(), favoris, type));
        return root;
    }
}
