/*
 * Binds one protocol row. The row's text gets the given typeface, and a tap opens the
 * AffichageProtocole screen with the row's protocol id and domain id passed as intent extras.
 */
package app.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Protocole;

import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocole;
import com.valmelio.urgdegarde21_22.R;

public class ProtocoleViewHolder extends RecyclerView.ViewHolder {

	public TextView label;
	public Activity activity;
	/**
	 * The constructor does not set this field; it must be assigned before the row is tapped,
	 * because the click handler reads its id and domainId.
	 */
	public Protocole protocole;
	public Typeface typeface;

	public View.OnClickListener rowClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent(activity, AffichageProtocole.class);
			// The extras are named "id" and "domaine", and the receiving screen has to read them
			// under those keys.
			intent.putExtra("id", protocole.id);
			intent.putExtra("domaine", protocole.domainId);
			activity.startActivity(intent);
		}
	};

	public ProtocoleViewHolder(View itemView, Activity activity, Typeface typeface) {
		super(itemView);
		this.typeface = typeface;
		this.activity = activity;
		this.label = itemView.findViewById(R.id.rowText);
		this.label.setTypeface(this.typeface);
		itemView.setOnClickListener(this.rowClickListener);
	}
}
