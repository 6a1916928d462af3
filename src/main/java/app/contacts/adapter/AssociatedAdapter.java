/*
 * Shows a list of associated entries as single text rows and opens the matching display screen
 * when a row is tapped. Each holder gets the shared font and a click listener once, when it is
 * created. Binding only swaps the entry a holder points to and its text, so the listener reads the
 * entry currently on screen. The entry's type tag chooses the target activity. Its id, plus its
 * label for some tags, goes along as intent extras.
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

import app.model.SerialEntry;

import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFiche;
import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheAssociee;
import com.valmelio.urgdegarde21_22.Activities.Formules.AffichageFormule;
import com.valmelio.urgdegarde21_22.Activities.Formules.AffichageFormuleAssociee;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleAssocie;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScore;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreAssocie;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * Displays associations between entries
 */
public class AssociatedAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed to the constructor. Binding and the item count read it by
     * position, so it must not be null.
     */
    public List<SerialEntry> items;            // Associated entries composed of a type tag, a label and an id
    /**
     * Read only when a holder is built, so changing it later affects only rows created afterwards.
     */
    public Typeface typeface;                  // Font
    /**
     * Used both as the context of every intent and as the activity that starts it.
     */
    public Activity activity;                  // Reference to the recycler view's activity

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout parameters are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row, viewGroup, false);
        return new AssociatedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        
        // The cast holds because onCreateViewHolder only ever creates AssociatedViewHolder
        // instances.
        final AssociatedViewHolder holder = (AssociatedViewHolder) recyclerViewHolder;
        // Holders are recycled, so the entry must be replaced on each bind. Without this, the
        // click listener would open the entry the holder showed before.
        holder.item = items.get(i);
        holder.textView.setText(holder.item.label);
    }

    @Override
    public int getItemCount() {
        
        return items.size();
    }

    public AssociatedAdapter(Activity activity, List<SerialEntry> items, Typeface typeface) {
        
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
    }

    /**
     * An inner class, so its constructor and listener can reach the adapter's typeface and
     * activity.
     */
    public class AssociatedViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;                        // Associated entry's name
        public SerialEntry item;
        
        public AssociatedViewHolder(View itemView) {
            
            super(itemView);

            this.textView = itemView.findViewById(R.id.rowText);
            // The font is set once here rather than in onBindViewHolder, since it is the same for
            // every row.
            this.textView.setTypeface(typeface);
            
            // Display the chosen associated entry's information
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    Intent intent;
                    // The type tag picks the screen. "F", "S" and "Fo" open the plain display
                    // with only the id. "Form", "Pr", "Fi" and "Sc" open the associated variants
                    // and also pass the label as "name". The checks are separate but the tags are
                    // distinct, so at most one screen opens. Other tags open nothing, and type
                    // must not be null.
                    if(item.type.equals("F")) {
                        intent = new Intent(activity, AffichageFiche.class);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                    if(item.type.equals("S")){
                        intent = new Intent(activity, AffichageScore.class);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                    if(item.type.equals("Fo")){
                        intent = new Intent(activity, AffichageFormule.class);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                            
                    }
                    if(item.type.equals("Form")){
                        intent = new Intent(activity, AffichageFormuleAssociee.class);
                        intent.putExtra("name", item.label);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                    if(item.type.equals("Pr")){
                        intent = new Intent(activity, AffichageProtocoleAssocie.class);
                        intent.putExtra("name", item.label);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                    if(item.type.equals("Fi")){
                        intent = new Intent(activity, AffichageFicheAssociee.class);
                        intent.putExtra("name", item.label);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                    if(item.type.equals("Sc")){
                        intent = new Intent(activity, AffichageScoreAssocie.class);
                        intent.putExtra("name", item.label);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
}
