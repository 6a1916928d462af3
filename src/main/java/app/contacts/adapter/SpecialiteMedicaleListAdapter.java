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

import com.valmelio.urgdegarde21_22.Activities.Repertoire.DisplaySpecialiteMedicale;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * A class for creating a recyclerview adapter for a list of Medical specialties.
 * Each row shows the name of the specialty.
 */
public class SpecialiteMedicaleListAdapter extends RecyclerView.Adapter {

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
        // acts on the last bound row.
        SpecialiteMedicaleListAdapter.SpecialiteMedicaleRowHolder viewHolder = (SpecialiteMedicaleRowHolder) holder;
        // binds the ScoreItem to the Holder
        viewHolder.item = items.get(position);
        // writes the name of the Medical specialty
        viewHolder.rowText.setText(viewHolder.item.label);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_row, parent, false);
        return new SpecialiteMedicaleListAdapter.SpecialiteMedicaleRowHolder(view);
    }

    public SpecialiteMedicaleListAdapter(Activity activity, List<ScoreItem> items, Typeface typeface){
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
    public class SpecialiteMedicaleRowHolder extends RecyclerView.ViewHolder {
        // The ScoreItem associated with the holder
        public ScoreItem item;
        // The TextView where the name of the specialty will be written
        public final TextView rowText;

        public SpecialiteMedicaleRowHolder(View view){
            super(view);
            rowText = view.findViewById(R.id.rowText);

            // The typeface is applied once per holder, when it is created.
            rowText.setTypeface(typeface);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every row opens DisplaySpecialiteMedicale whatever its score; only the label
                    // and id are passed on.
                    Intent specialiteIntent = new Intent(activity, DisplaySpecialiteMedicale.class);
                    specialiteIntent.putExtra("specialiteTitle", item.label);
                    specialiteIntent.putExtra("specialiteID", item.id);
                    // Started without a request code, so no result comes back to this list.
                    activity.startActivity(specialiteIntent);
                }
            });
        }
    }
}
