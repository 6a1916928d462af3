/*
 * Drives the SideMenu activity under Robolectric against the installed database. Each test starts
 * it, drains the main looper so that posted fragment transactions run, then reads the fragment
 * held in R.id.frame and the drawable resource ids of the drawer icons. Every click or back press
 * is followed by idle(), because a fragment commit is only queued and the frame would still show
 * the old section. An Intent taken with nextStarted() is checked for its target class and extras,
 * and in one case passed back to start() to build Info itself.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.FicheListFragment;
import app.fragments.HomeFragment;
import app.fragments.ProtocolesFragment;
import app.fragments.ScoresFragment;

import com.valmelio.urgdegarde21_22.Activities.Informations.Info;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleFavoris;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreFavoris;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/**
 * Main screen: drawer sections, home buttons, options menu and the favourites list.
 */
public class SideMenuTest extends AppTest {

    /**
     * Runs every task queued on the main looper; without it, a click's fragment transaction would
     * not yet be applied when the frame is read.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment currently in the R.id.frame container, or null if none has been added there.
     */
    static Fragment frame(SideMenu menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Resource id that the view's current drawable was created from, read through its Robolectric
     * shadow; this tells the _on, _off and plain icon variants apart.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Starts SideMenu with no intent and idles, so that the first fragment is already in the frame
     * before any assertion.
     */
    SideMenu openSideMenu() {
        SideMenu menu = start(SideMenu.class, null);
        idle();
        return menu;
    }

    @Test
    public void drawerSwitchesSectionAndBackReturnsHome() {
        installDatabase();
        SideMenu menu = openSideMenu();
        assertTrue(frame(menu) instanceof HomeFragment);

        menu.navScores.performClick();
        idle();
        Fragment scores = frame(menu);
        assertTrue(scores instanceof ScoresFragment);
        assertEquals("Scores", scores.getTag());
        // Choosing a section switches its own icon to the _on drawable and the one that was shown
        // before, home, to _off.
        assertEquals(R.drawable.menu_scores_on, icon(menu.scoresIcon));
        assertEquals(R.drawable.menu_home_off, icon(menu.homeIcon));
        // The section already shown is kept, not rebuilt.
        menu.navScores.performClick();
        idle();
        assertSame(scores, frame(menu));

        // Back from a section returns to home instead of closing the activity, and the scores icon
        // goes back to its plain drawable, not to _off.
        menu.onBackPressed();
        idle();
        assertTrue(frame(menu) instanceof HomeFragment);
        assertEquals("Accueil", frame(menu).getTag());
        assertEquals(R.drawable.menu_scores, icon(menu.scoresIcon));
        // At home, back leaves the screen.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void optionsMenuOpensInfo() {
        installDatabase();
        SideMenu menu = openSideMenu();
        // RoboMenu is Robolectric's in-memory Menu, so onCreateOptionsMenu can add its items
        // without a real action bar.
        Menu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        assertEquals("Informations", options.getItem(0).getTitle().toString());
        // Selecting the only item should start Info; under Robolectric the intent is recorded
        // rather than launched, so it is handed to start() to build the screen and check its
        // action bar title.
        menu.onOptionsItemSelected(options.getItem(0));
        Intent info = nextStarted();
        assertEquals(Info.class.getName(), info.getComponent().getClassName());
        assertEquals("Informations", start(Info.class, info).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void homeButtonSelectsSection() {
        installDatabase();
        SideMenu menu = openSideMenu();
        // The cast throws ClassCastException if the first fragment is not home, which is the
        // precondition for pressing its button.
        HomeFragment home = (HomeFragment) frame(menu);
        home.protocolesButton.performClick();
        idle();
        assertTrue(frame(menu) instanceof ProtocolesFragment);
        assertEquals("Protocoles", frame(menu).getTag());
        assertEquals(R.drawable.menu_protocoles_on, icon(menu.protocolesIcon));
    }

    @Test
    public void favourisListOpensScreenPerTag() throws Exception {
        installDatabase();
        // Rows go in as id 4 then id 7, type S for a score and P for a protocole; the list below
        // shows Protocole A first, so its order is not the insertion order.
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 4, "Score B", "S");
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 7, "Protocole A", "P");
        SideMenu menu = openSideMenu();
        menu.navFavoris.performClick();
        idle();
        assertTrue(frame(menu) instanceof FicheListFragment);
        assertEquals(R.drawable.menu_favoris_on, icon(menu.favorisIcon));
        RecyclerView list = frame(menu).getView().findViewById(R.id.list);
        // The rows are bound after the fragment appears, so the test waits until both child views
        // exist before reading them.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Protocole A", ((TextView) list.getChildAt(0)).getText().toString());

        // Child 1 is Score B (type S): its click must start AffichageScoreFavoris with its id 4
        // under "id" and its title under "name".
        list.getChildAt(1).performClick();
        Intent score = nextStarted();
        assertEquals(AffichageScoreFavoris.class.getName(), score.getComponent().getClassName());
        assertEquals(4, score.getIntExtra("id", 0));
        assertEquals("Score B", score.getStringExtra("name"));
        // Child 0 is Protocole A (type P) and opens AffichageProtocoleFavoris; the default 0 given
        // to getIntExtra makes a missing "id" extra fail the check against 7.
        list.getChildAt(0).performClick();
        Intent protocole = nextStarted();
        assertEquals(AffichageProtocoleFavoris.class.getName(), protocole.getComponent().getClassName());
        assertEquals(7, protocole.getIntExtra("id", 0));
    }
}
