/*
 * Tests the search screen reached from SideMenu. A query narrows the listed labels to those that
 * start with it, ignoring case and accents. Each row opens the screen matching its type letter.
 * The alphabet bar of the fast-scroll list draws one letter per section and scrolls to the section
 * touched. openRecherche returns the fragment found by its tag, and shown reads the labels the
 * adapter currently holds.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contacts.adapter.SearchAdapter;
import app.fragments.RechercheFragment;

import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheRecherche;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleRecherche;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreRecherche;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: prefix filter, alphabet index bar and opening a result.
 */
public class RechercheTest extends AppTest {

    void insert(int id, String nom, String type) {
        sql("INSERT INTO Recherche (id, nom, type) VALUES (?, ?, ?)", id, nom, type);
    }

    RechercheFragment openRecherche() {
        SideMenu menu = start(SideMenu.class, null);
        // Each idle runs the pending fragment transaction, so the Recherche fragment exists before
        // the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        menu.navRecherche.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (RechercheFragment) menu.getSupportFragmentManager().findFragmentByTag("Recherche");
    }

    static List<String> shown(RechercheFragment recherche) {
        List<String> labels = new ArrayList<>();
        SearchAdapter adapter = (SearchAdapter) recherche.indexList.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            labels.add(adapter.items.get(i).label);
        }
        return labels;
    }

    @Test
    public void queryFiltersByPrefixAndRowsOpenByTag() throws Exception {
        installDatabase();
        insert(1, "Asthme", "F");
        insert(2, "Épilepsie", "P");
        insert(3, "Score C", "S");
        RechercheFragment recherche = openRecherche();
        assertEquals(List.of("Asthme", "Épilepsie", "Score C"), shown(recherche));

        recherche.searchView.setQuery("epi", false);
        // "epi" finds "Épilepsie", so case and accents are ignored. "asthmes" finds nothing,
        // because the whole query must be a prefix of the label.
        assertEquals(List.of("Épilepsie"), shown(recherche));
        recherche.searchView.setQuery("asthmes", false);
        assertEquals(List.of(), shown(recherche));
        recherche.searchView.setQuery("", false);
        assertEquals(3, shown(recherche).size());

        String[] labels = {"Asthme", "Épilepsie", "Score C"};
        Class<?>[] screens = {AffichageFicheRecherche.class, AffichageProtocoleRecherche.class,
                AffichageScoreRecherche.class};
        // Rows of type F, P and S open the fiche, protocol and score search screens, and each
        // screen is passed the row's id.
        for (int i = 0; i < 3; i++) {
            row(recherche.indexList, labels[i]).performClick();
            Intent opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(i + 1, opened.getIntExtra("id", 0));
        }
    }

    @Test
    public void indexBarDrawsSectionsAndScrollsToTouchedOne() throws Exception {
        installDatabase();
        String[] prefixes = {"Alpha ", "Écho ", "Sigma "};
        for (int p = 0; p < 3; p++) {
            // Numbers 10 to 21 all have two digits, so text order matches number order. Each
            // prefix therefore fills a block of twelve rows: Alpha at 0 to 11, Écho at 12 to 23
            // and Sigma at 24 to 35.
            for (int i = 10; i < 22; i++) {
                insert(p * 100 + i, prefixes[p] + i, "P");
            }
        }
        RechercheFragment recherche = openRecherche();
        IndexFastScrollRecyclerView list = recherche.indexList;
        row(list, "Alpha 10");

        List<String> drawn = new ArrayList<>();
        // The bitmap takes the list's size, which must be above zero for createBitmap. The
        // overridden drawText records every string drawn instead of painting it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        list.draw(canvas);
        // Écho yields the section letter E, and no other text goes through this drawText overload.
        assertEquals(List.of("A", "E", "S"), drawn);

        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Row 12 is not laid out before the touch, so finding it afterwards proves that the list
        // scrolled.
        assertNull(layout.findViewByPosition(12));
        long now = SystemClock.uptimeMillis();
        // The touch lands two pixels inside the right edge, at half the list's height.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                list.getWidth() - 2, list.getHeight() / 2f, 0);
        list.dispatchTouchEvent(down);
        // The middle third of the bar is section E, whose first row is at 12.
        waitFor(() -> layout.findViewByPosition(12) != null);
        assertEquals("Écho 10", ((TextView) layout.findViewByPosition(12)).getText().toString());
    }
}
