/*
 * Shows search results as text rows, opens the matching display screen on a tap, and provides a
 * letter index through SectionIndexer. Each holder keeps the result it shows, and its listener
 * reads it. getSections scans the results in list order and records the first position of each new
 * initial. getPositionForSection reads those positions back, so getSections must run first.
 */
package app.contacts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TaggedItem;

import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheRecherche;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleRecherche;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreRecherche;
import com.valmelio.urgdegarde21_22.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays selected entries
 */
public class SearchAdapter extends RecyclerView.Adapter implements SectionIndexer {

    public List<TaggedItem> items;                                 // Results of the search composed of an entry's id, name and tag providing information on its type
    public Typeface typeface;                                      // Font
    public Activity activity;                                      // Recycler view's activity
    public ArrayList<Integer> sectionPositions;                    // Position of the first item of each section

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recherche, viewGroup, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        
        final SearchViewHolder holder = (SearchViewHolder) recyclerViewHolder;
        holder.item = items.get(i);
        holder.textView.setText(holder.item.label);
    }

    @Override
    public int getItemCount() {
        // Reads the same list that getSections scans.
        return items.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        
        public final TextView textView;
        public TaggedItem item;

        public SearchViewHolder(View root) {
            
            super(root);

            textView = root.findViewById(R.id.rowText);
            textView.setTypeface(typeface);
            
            // For each type of information, display the corresponding entries in the associated view
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The three checks are separate, but their tags differ, so a tap starts at
                    // most one activity. "P" passes only the id, while "F" and "S" also pass the
                    // label as "name". Any other tag does nothing.
                    if (item.tag.equals("P")) {
                        intent = new Intent(activity, AffichageProtocoleRecherche.class);
                        intent.putExtra("id", item.id);
                        activity.startActivity(intent);
                    }
                    if (item.tag.equals("F")) {
                        intent = new Intent(activity, AffichageFicheRecherche.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("name", item.label);
                        activity.startActivity(intent);
                    }
                    if (item.tag.equals("S")) {
                        intent = new Intent(activity, AffichageScoreRecherche.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("name", item.label);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public Object[] getSections() {
        
        // Store items by first letter 
        List<String> sections = new ArrayList<>(26);
        // Rebuilt on every call, so positions match the sections just returned. Before the first
        // call it is null.
        sectionPositions = new ArrayList<>(26);
        for (int i = 0, size = items.size(); i < size; i++) {
            
            // Takes the label's first character in upper case. An empty label would make charAt
            // throw.
            String section = String.valueOf(items.get(i).label.charAt(0)).toUpperCase();
            
            // Avoid accented letters
            if (section.equals("É")) {
                section = "E";
            }
            if (section.equals("Œ")) {
                section = "O";
            }
            // Sections follow the order of first appearance, so the list must already be sorted
            // for the index to read alphabetically. For labels "Arbre", "Axe", "Écho", "Eau", the
            // sections are A and E, with positions 0 and 2.
            if (!sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int i) {
        
        // An index not below the number of sections returned by getSections makes get throw.
        return sectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }
    
    public SearchAdapter(Activity activity, List<TaggedItem> items, Typeface typeface) {
        
        this.items = items;
        this.typeface = typeface;
        this.activity = activity;
    }
}
