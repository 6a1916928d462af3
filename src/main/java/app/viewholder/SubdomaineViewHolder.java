/*
 * Binds a domain row that expands in place. A tap queries the protocols linked to the selected
 * domain and puts them after a header row for that domain. The result is then shown through a new
 * DomainAdapter. The domain list comes from DataAdapter at construction, and selected must be set
 * before the row is tapped.
 */
package app.viewholder;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.DomainAdapter;
import app.database.DataAdapter;
import app.model.Protocole;

import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;

public class SubdomaineViewHolder extends RecyclerView.ViewHolder {

	public TextView label;
	public Typeface typeface;
	public DomainAdapter adapter;
	public Activity activity;
	public List<Protocole> items;
	public DataAdapter database;
	public RecyclerView recycler;
	public List<Protocole> fetched;
	public List<Protocole> merged = new ArrayList<>();
	public Protocole selected;

	public View.OnClickListener rowClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			int domainId = selected.id;
			ArrayList<Protocole> protocoles = new ArrayList<>();
			database.open();
			// Joins protocols to the domain link table on idProtocole and keeps the rows whose
			// idDomaine equals the tapped domain's id; that id is an int and is appended as a
			// plain number.
			String query = "SELECT nomProtocole, p.idProtocole FROM Protocoles p JOIN DomainesProtocoles dp ON p.idProtocole = dp.idProtocole WHERE idDomaine = "
					+ domainId;
			Cursor cursor = database.database.rawQuery(query, null);
			// moveToFirst followed by the isAfterLast check handles an empty result: the loop body
			// never runs and protocoles stays empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Each fetched row becomes a kind-2 Protocole whose domainId is the tapped
				// domain's id.
				protocoles.add(new Protocole(cursor.getInt(cursor.getColumnIndex("idProtocole")),
						cursor.getString(cursor.getColumnIndex("nomProtocole")), 2, domainId));
				cursor.moveToNext();
			}
			cursor.close();
			// The helper is closed once the rows have been copied out, and the cursor is closed
			// before it.
			database.helper.close();
			fetched = protocoles;
			// Walks the domains in order. The tapped domain is replaced by a kind-1 copy with
			// domainId 0, followed by its protocols, and every other domain is copied unchanged.
			// Example: domains 1, 2, 3 with 2 tapped and protocols a, b give 1, 2 (header), a, b,
			// 3.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).id == selected.id) {

					merged.add(new Protocole(selected.id, selected.name, 1, 0));
					merged.addAll(fetched);
				} else {
					merged.add(items.get(i));
				}
			}
			adapter = new DomainAdapter(activity, merged, typeface, recycler);
			recycler.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Scrolls to index id - 1, which lands on the header only when domain ids start at 1
			// and follow list order; with domains 1, 2, 3 and domain 2 tapped, index 1 is the
			// header.
			recycler.scrollToPosition(selected.id - 1);
		}
	};

	public SubdomaineViewHolder(View itemView, Typeface typeface,
			Activity activity, DomainAdapter adapter,
			RecyclerView recycler) {
		super(itemView);
		this.label = itemView.findViewById(R.id.rowText);
		this.adapter = adapter;
		this.activity = activity;
		this.typeface = typeface;
		this.recycler = recycler;
		this.database = new DataAdapter(activity);
		this.items = this.database.getDomaines();
		this.label.setTypeface(this.typeface);
		itemView.setOnClickListener(this.rowClickListener);
	}
}
