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

import app.contacts.adapter.DomainAdapter;
import app.database.DataAdapter;
import app.model.Protocole;

import java.util.List;

public class ProtocolesFragment extends Fragment {
    @Override
    public void J(Bundle bundle) {
        super.J(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.protocole, viewGroup, false);
        RecyclerView recyclerView = root.findViewById(R.id.list);
        //Récupération de la liste des domaines des protocoles
        List<Protocole> items = new DataAdapter(d()).getDomaines();
        //Récupération de la police personnalisée
        AssetManager am = j().getAssets();
        Typeface type = Typeface.createFromAsset(am, "fonts/Lato-Regular.ttf");
        //Défintion de l'adapteur à utiliser
        DomainAdapter adapter = new DomainAdapter(d(), items, type, recyclerView);
        l itemDecoration = new l(j(), 1);
        itemDecoration.g(a.g.c.a_2.c(j(), R.drawable.recyclerview_inset));
        recyclerView.g(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(d()));
        recyclerView.setAdapter(adapter);
        return root;
    }
}
