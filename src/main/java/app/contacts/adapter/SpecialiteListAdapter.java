package app.contacts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ScoreItem;

import com.valmelio.urgdegarde21_22.Activities.Repertoire.DisplayNumerosDeGarde;
import com.valmelio.urgdegarde21_22.Activities.Repertoire.NumeroDeGardeStatut;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * A class for creating a recyclerview adapter for a list of Medical specialties.
 * Each row shows the name of the specialty.
 */
public class SpecialiteListAdapter extends RecyclerView.Adapter {

    public List<ScoreItem> items;
    public Typeface typeface;
    public Activity activity;

    @Override
    public int getItemViewType(int position) {
        // Each item's id is its view type, so rows with different ids never share recycled
        // holders; the same layout is inflated for every type.
        return items.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the item is kept on the holder; the click listener reads it at click time, so it
        // always acts on the last bound row.
        SpecialiteListAdapter.SpecialiteRowHolder viewHolder = (SpecialiteListAdapter.SpecialiteRowHolder) holder;
        // binds the ScoreItem to the Holder
        viewHolder.item = items.get(position);
        // writes the name of the Medical specialty
        viewHolder.rowText.setText(viewHolder.item.label);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_row, parent, false);
        return new SpecialiteListAdapter.SpecialiteRowHolder(view);
    }

    public SpecialiteListAdapter(Activity activity, List<ScoreItem> items, Typeface typeface){
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder of the Medical specialty. For setting an onclick listener.
     */
    public class SpecialiteRowHolder extends RecyclerView.ViewHolder {
        // The ScoreItem associated with the holder
        public ScoreItem item;
        // The TextView where the name of the specialty will be written
        public final TextView rowText;

        public SpecialiteRowHolder(View view){
            super(view);
            rowText = view.findViewById(R.id.rowText);

            // The typeface is applied once per holder, when it is created, not on every bind.
            rowText.setTypeface(typeface);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent specialiteIntent;
                    // a specialty without a linked one (-1) opens its status screen
                    if (item.score == -1) {
                        specialiteIntent = new Intent(activity, NumeroDeGardeStatut.class);
                        specialiteIntent.putExtra("specialiteTitle", item.label);
                        specialiteIntent.putExtra("specialiteID", item.id);
                    } else {
                        // Any other score is sent as specialiteLinked; both branches pass the
                        // title and the id, but only this one adds the linked value.
                        specialiteIntent = new Intent(activity, DisplayNumerosDeGarde.class);
                        specialiteIntent.putExtra("specialiteTitle", item.label);
                        specialiteIntent.putExtra("specialiteID", item.id);
                        specialiteIntent.putExtra("specialiteLinked", item.score);
                    }
                    // Started without a request code, so no result comes back to this list.
                    activity.startActivity(specialiteIntent);
                }
            });
        }
    }
}
