/*
 * Shows a tree of domains, subdomains and protocols as one flat list whose rows differ by a
 * numeric kind. getItemViewType reports each row's kind, and onCreateViewHolder picks a layout and
 * holder class from it. onBindViewHolder then casts back to that class to fill in the label. The
 * domain and subdomain holders also receive this adapter and its RecyclerView, along with the
 * activity and font.
 */
package app.contacts.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Protocole;
import app.viewholder.DomaineViewHolder;
import app.viewholder.ProtocoleViewHolder;
import app.viewholder.SubdomaineViewHolder;

import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * Displays domains tree structure
 */
public class DomainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Protocole> items;                      // Displayed rows, each with a name and a view type (0, 1 or 2)
    public Typeface typeface;                          // Font
    /**
     * Set to this in the constructor so the same instance can be handed to each domain and
     * subdomain holder.
     */
    public DomainAdapter adapter;                      // Reference to this adapter
    public RecyclerView recyclerView;                  // Reference to this adapter's recycler view
    public Activity activity;                          // Activity where the recycler view is located

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        
        // Kind 0 makes a subdomain row and kind 1 an active domain row. Any other value makes a
        // protocol row with the plain row layout.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_rowdomaine, parent, false);
                holder = new SubdomaineViewHolder(view, typeface, activity, adapter, recyclerView);
                break;
           
            case 1:
                view = inflater.inflate(R.layout.layout_rowdomaineactif, parent, false);
                holder = new DomaineViewHolder(view, typeface, activity, adapter, recyclerView);
                break;
            
            default:
                view = inflater.inflate(R.layout.layout_row, parent, false);
                holder = new ProtocoleViewHolder(view, activity, typeface);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int i) {
        
        // The kind is returned unchanged. A row with kind 5, for example, falls to the default
        // branches and is shown as a protocol.
        return items.get(i).kind;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        
        // Switching on the holder's own view type keeps each cast matched to the class
        // onCreateViewHolder built for the same kind.
        switch (recyclerViewHolder.getItemViewType()) {
            case 0:
                SubdomaineViewHolder subdomainHolder = (SubdomaineViewHolder) recyclerViewHolder;
                subdomainHolder.selected = items.get(i);
                subdomainHolder.label.setText(subdomainHolder.selected.name);
                break;
            
            case 1:
                DomaineViewHolder domainHolder = (DomaineViewHolder) recyclerViewHolder;
                // Only the label is set here. Unlike the other two kinds, no row object is stored
                // in the domain holder.
                domainHolder.label.setText(items.get(i).name);
                break;
           
            default:
                ProtocoleViewHolder protocolHolder = (ProtocoleViewHolder) recyclerViewHolder;
                protocolHolder.protocole = items.get(i);
                protocolHolder.label.setText(protocolHolder.protocole.name);
                break;
        }
    }

    @Override
    public int getItemCount() {
        
        return items.size();
    }
    
    public DomainAdapter(Activity activity, List<Protocole> items, Typeface typeface, RecyclerView recyclerView) {
        
        this.items = items;
        this.typeface = typeface;
        this.adapter = this;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }
}
