package app.fragments;

import a.p.c.l;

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

    /**
     * Builds the favourites list once per view creation, so favourites changed later appear only
     * after the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fiche, viewGroup, false);
        // The list is handed straight to the adapter below, and an empty list gives an empty
        // RecyclerView.
        List<TaggedItem> favoris = new DataAdapter(d()).getFavoris();
        //Récupération de la police personnalisée
        AssetManager am = j().getAssets();
        Typeface type = Typeface.createFromAsset(am, "fonts/Lato-Regular.ttf");
        RecyclerView rv = root.findViewById(R.id.list);
        //Ajout du séparateur entre les cartes
        l itemDecoration = new l(j(), 1);
        itemDecoration.g(a.g.c.a_2.c(j(), R.drawable.recyclerview_inset));
        rv.g(itemDecoration);
        rv.setLayoutManager(new LinearLayoutManager(d()));
        // The adapter receives the Lato-Regular typeface loaded above for its rows.
        rv.setAdapter(new FavoritesAdapter(d(), favoris, type));
        return root;
    }
}
