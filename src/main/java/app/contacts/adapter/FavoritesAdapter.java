/*
 * Lists saved favorites as text rows and, on a tap, opens the favorite display screen that matches
 * the row's tag. Holders use the search row layout and take the shared font once. Each keeps a
 * reference to the bound favorite, which its click listener reads. Tag "P" passes only the id.
 * Tags "F", "Form" and "S" pass the id and also the label as "name".
 */
package app.contacts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TaggedItem;

import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheFavoris;
import com.valmelio.urgdegarde21_22.Activities.Formules.AffichageFormuleFavoris;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleFavoris;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreFavoris;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * Displays favorites
 */
public class FavoritesAdapter extends RecyclerView.Adapter {
    
    public List<TaggedItem> items;                 // Stored favorites composed of an id, a label and a tag
    public Typeface typeface;                      // Font
    public Activity activity;                      // Reference to the recycler view's activity

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, so a null list would throw here.
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        
        final FavoritesViewHolder holder = (FavoritesViewHolder) recyclerViewHolder;
        // Rebinding the favorite each time keeps a recycled holder's listener pointed at the row
        // now shown.
        holder.item = items.get(position);
        holder.textView.setText(holder.item.label);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        
        // Uses the row_recherche layout, which is why the holder looks up the rowText view id.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recherche, viewGroup, false);
        return new FavoritesViewHolder(view);
    }

    public class FavoritesViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;                        // Displayed name
        public TaggedItem item;                                // Reference to the object whose characteristics are displayed

        public FavoritesViewHolder(View itemView) {
            
            super(itemView);

            textView = itemView.findViewById(R.id.rowText);
            textView.setTypeface(typeface);
            
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The else-if chain stops at the first matching tag. A favorite whose tag
                    // matches none returns before starting anything, and a null tag throws.
                    if (item.tag.equals("P")) {
                        intent = new Intent(activity, AffichageProtocoleFavoris.class);
                        intent.putExtra("id", item.id);
                    } else if (item.tag.equals("F")) {
                        intent = new Intent(activity, AffichageFicheFavoris.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("name", item.label);
                    } else if (item.tag.equals("Form")) {
                        intent = new Intent(activity, AffichageFormuleFavoris.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("name", item.label);
                    } else if (item.tag.equals("S")) {
                        intent = new Intent(activity, AffichageScoreFavoris.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("name", item.label);
                    } else{
                        return;
                    }
                    // Reached only after one branch above has built the intent, so each tap starts
                    // at most one activity.
                    activity.startActivity(intent);
                }
            });
        }
    }
    
    /**
     * Keeps the given list by reference, so later changes to it appear once the RecyclerView is
     * told to refresh.
     */
    public FavoritesAdapter(Activity activity, List<TaggedItem> items, Typeface typeface) {
        
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
    }
}
