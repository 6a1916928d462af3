/*
 * Lists the items linked to one protocol. onCreate reads the protocol id, a type code and a title
 * from the extras, and uses the type code to pick the DataAdapter query. It shows the returned
 * entries in a vertical RecyclerView with inset dividers through AssociatedAdapter. The type codes
 * are the same ones the search screen's four buttons send.
 */
package com.valmelio.urgdegarde21_22.Activities.Protocoles;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.AssociatedAdapter;
import app.database.DataAdapter;
import app.model.SerialEntry;

import com.valmelio.urgdegarde21_22.R;

import java.util.List;

public class AssociationProtocoles extends AppCompatActivity {

    public int protocoleId;
    public DataAdapter database;
    public String title;
    public String listType;
    public List<SerialEntry> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocoleassocie);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle getbundle = getIntent().getExtras();
        protocoleId = getbundle.getInt("id");
        title = getbundle.getString("name");
        // The code decides which list is loaded; it must be one of "Pr", "Sc", "Fi" or "Form".
        listType = getbundle.getString("type");
        // Loaded from the app's assets and handed to AssociatedAdapter with the list.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        getSupportActionBar().setTitle(title);
        database = new DataAdapter(this);

        // The checks are independent ifs, but each code matches only one of them; any other code
        // leaves items null.
        if (listType.equals("Pr"))
            items = database.getLinkedProtocoles(protocoleId);

        if (listType.equals("Sc"))
            items = database.getScoresForProtocole(protocoleId);

        if (listType.equals("Fi"))
            items = database.getFichesForProtocole(protocoleId);

        if (listType.equals("Form"))
            items = database.getFormulesForProtocole(protocoleId);

        RecyclerView associatedList = findViewById(R.id.list);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        // The inset drawable replaces the default divider line between rows.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_inset));
        associatedList.addItemDecoration(itemDecoration);
        associatedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        associatedList.setAdapter(new AssociatedAdapter(this, items, font));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
