/*
 * Binds GardeNumber entries for one medical specialty to rows showing name, status and a DECT
 * line. onBindViewHolder records each row's item and position in its holder, and the listeners
 * attached once in the holder constructor read those fields when tapped. A row tap opens
 * EditSpecialiteMedicale for a result under request code 1 and also passes the specialty title
 * given to the constructor. The call button dials directly when CALL_PHONE is granted and shows a
 * toast when it is not.
 */
package app.contacts.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.GardeNumber;

import com.valmelio.urgdegarde21_22.Activities.Repertoire.EditSpecialiteMedicale;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * A class for creating a recyclerview adapter for Number list.
 * This adapter displays rows which include an GardeNumber.
 */
public class SpecialiteEditAdapter extends RecyclerView.Adapter {

    public List<GardeNumber> items;
    public Typeface typeface;
    public Activity activity;
    /**
     * Forwarded unchanged to every edit screen this adapter opens, so all rows share the one
     * title.
     */
    public String specialiteTitle;

    @Override
    public int getItemViewType(int position) {
        // Each distinct item id is its own view type, so RecyclerView recycles holders only
        // between rows with the same id, while the inflated layout is the same for all types.
        return items.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SpecialiteViewHolder viewHolder = (SpecialiteEditAdapter.SpecialiteViewHolder) holder;

        viewHolder.item = items.get(position);
        // Kept for the tap listener, which returns it as the "position" extra so the caller can
        // tell which list entry was edited.
        viewHolder.position = position;
        viewHolder.nameView.setText(viewHolder.item.nom);
        viewHolder.statusView.setText(viewHolder.item.statut);
        // -1 marks a missing bip: bip -1 shows "DECT : non renseigné", and bip 7 shows "DECT : 7".
        if (viewHolder.item.bip == -1)
            viewHolder.beepView.setText("DECT : non renseigné");
        else
            viewHolder.beepView.setText("DECT : " + String.valueOf(viewHolder.item.bip));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_display_numeros_de_garde, parent, false);
        // The holder takes its typeface and activity from this adapter instance, so those fields
        // must be set before rows are created.
        return new SpecialiteEditAdapter.SpecialiteViewHolder(view);
    }

    public SpecialiteEditAdapter(Activity activity, List<GardeNumber> items, Typeface typeface, String specialiteTitle){
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
        this.specialiteTitle = specialiteTitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SpecialiteViewHolder extends RecyclerView.ViewHolder {

        public GardeNumber item;
        public final TextView nameView;
        public final TextView statusView;
        public final TextView beepView;
        public int position;

        /**
         * Called once per holder, so the typeface and listeners set here stay with the holder
         * across every later rebind.
         */
        public SpecialiteViewHolder(View view){
            super(view);
            // The shared row layout also holds a tel view that this holder never fills, yet the
            // call button still dials item.telephone.
            nameView = view.findViewById(R.id.nom);
            statusView = view.findViewById(R.id.statut);
            beepView = view.findViewById(R.id.bip);

            nameView.setTypeface(typeface);
            statusView.setTypeface(typeface);
            beepView.setTypeface(typeface);

            // opens EditSpecialiteMedicale with the GardeNumber of this row
            view.findViewById(R.id.listener).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EditSpecialiteMedicale.class);
                    // This putExtra call requires GardeNumber to be Serializable or Parcelable;
                    // the edit screen also receives the row's list index.
                    intent.putExtra("object", item);
                    intent.putExtra("position", position);
                    // The edit screen gets the specialty title because the item itself carries no
                    // reference to its specialty.
                    intent.putExtra("specialiteTitle", specialiteTitle);
                    // Request code 1 is the value the activity's onActivityResult receives when
                    // this edit screen returns.
                    activity.startActivityForResult(intent, 1);
                }
            });

            view.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calling the number
                    int phonePermissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
                    // No permission prompt is shown here, so when CALL_PHONE is missing every tap
                    // ends in the denied toast.
                    if (phonePermissionStatus == PackageManager.PERMISSION_GRANTED) {
                        // A telephone value of "0102" becomes "tel:0102", which ACTION_CALL dials
                        // right away.
                        Uri num = Uri.parse("tel:" + item.telephone);
                        Intent callIntent = new Intent(Intent.ACTION_CALL, num);
                        activity.startActivity(callIntent);
                    } else {
                        // Notify user that Phone Permission has been denied
                        Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.phone_denied), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
