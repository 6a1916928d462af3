/*
 * Adapts a list of GardeNumber entries into RecyclerView rows that show each entry's name, status,
 * phone and bip. onBindViewHolder stores the current item and its list position in the holder. The
 * two click listeners are wired once in the holder's constructor and read those fields at click
 * time, so a recycled holder always acts on the row it last displayed. A row tap opens
 * EditAvisExterieur for a result under request code 2. The call button dials the phone number only
 * when CALL_PHONE is already granted, and shows a toast otherwise.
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

import com.valmelio.urgdegarde21_22.Activities.Repertoire.EditAvisExterieur;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

/**
 * A class for creating a recyclerview adapter for GardeNumber list.
 * This adapter displays rows which include an GardeNumber.
 */
public class AvisExterieurAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the owning activity has to notify the adapter after it changes the
     * list.
     */
    public List<GardeNumber> items;
    public Typeface typeface;
    public Activity activity;

    @Override
    public int getItemViewType(int position) {
        // Each distinct id becomes its own view type, so RecyclerView only reuses a holder between
        // rows whose items share an id; onCreateViewHolder ignores the type and inflates the same
        // layout for every row.
        return items.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AvisExterieurAdapter.AvisViewHolder viewHolder = (AvisViewHolder) holder;

        viewHolder.item = items.get(position);
        // Kept so the row-tap listener can send the list position back as the "position" extra.
        viewHolder.position = position;
        viewHolder.nameView.setText(viewHolder.item.nom);
        viewHolder.statusView.setText(viewHolder.item.statut);
        viewHolder.phoneView.setText("Tel : " + viewHolder.item.telephone);
        // The bip is written as a bare number with no label, so a stored value of -1 appears as
        // "-1".
        viewHolder.beepView.setText(String.valueOf(viewHolder.item.bip));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_display_numeros_de_garde, parent, false);
        return new AvisExterieurAdapter.AvisViewHolder(view);
    }

    public AvisExterieurAdapter(Activity activity, List<GardeNumber> items, Typeface typeface){
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AvisViewHolder extends RecyclerView.ViewHolder {

        public GardeNumber item;
        public final TextView nameView;
        public final TextView statusView;
        public final TextView beepView;
        public final TextView phoneView;
        public int position;

        /**
         * Typefaces and listeners are applied here once per holder rather than on every bind,
         * using the adapter's typeface and activity through the enclosing instance.
         */
        public AvisViewHolder(View view){
            super(view);
            nameView = view.findViewById(R.id.nom);
            statusView = view.findViewById(R.id.statut);
            beepView = view.findViewById(R.id.bip);
            phoneView = view.findViewById(R.id.tel);

            nameView.setTypeface(typeface);
            statusView.setTypeface(typeface);
            beepView.setTypeface(typeface);
            phoneView.setTypeface(typeface);

            // opens EditAvisExterieur with the GardeNumber of this row
            view.findViewById(R.id.listener).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EditAvisExterieur.class);
                    // This putExtra overload requires GardeNumber to be Serializable or
                    // Parcelable; the edit screen gets the entry together with its position in the
                    // list.
                    intent.putExtra("object", item);
                    intent.putExtra("position", position);
                    // Request code 2 is the value the activity's onActivityResult receives when
                    // this edit screen returns.
                    activity.startActivityForResult(intent, 2);
                }
            });

            view.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calling the number
                    int phonePermissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
                    // No permission request is made here, so if CALL_PHONE was never granted,
                    // every tap only shows the denied toast.
                    if (phonePermissionStatus == PackageManager.PERMISSION_GRANTED) {
                        // For a telephone value of "0102" the URI becomes "tel:0102".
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
