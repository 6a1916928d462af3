/*
 * Binds one domain row of a RecyclerView. The row's text gets the given typeface, and a tap
 * replaces the recycler's adapter with a new DomainAdapter over the domain list. Each holder loads
 * that list from DataAdapter when it is built, so a tap shows the domains as they stood at that
 * moment.
 */
package app.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.DomainAdapter;
import app.database.DataAdapter;
import app.model.Protocole;

import com.valmelio.urgdegarde21_22.R;

import java.util.List;

public class DomaineViewHolder extends RecyclerView.ViewHolder {

	public TextView label;
	public Typeface typeface;
	public DomainAdapter adapter;
	public Activity activity;
	public List<Protocole> items;
	public RecyclerView recycler;

	/**
	 * Setting a fresh adapter, rather than editing the current one, puts the recycler back to the
	 * plain domain rows loaded in the constructor.
	 */
	public View.OnClickListener rowClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			adapter = new DomainAdapter(activity, items, typeface, recycler);
			recycler.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	};

	public DomaineViewHolder(View itemView, Typeface typeface, Activity activity,
			DomainAdapter adapter, RecyclerView recycler) {
		super(itemView);
		this.label = itemView.findViewById(R.id.rowText);
		this.adapter = adapter;
		this.activity = activity;
		this.recycler = recycler;
		this.typeface = typeface;
		// One database read per holder: every holder created calls getDomaines for itself.
		this.items = new DataAdapter(activity).getDomaines();
		this.label.setTypeface(typeface);
		itemView.setOnClickListener(this.rowClickListener);
	}
}
