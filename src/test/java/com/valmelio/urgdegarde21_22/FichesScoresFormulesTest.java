/*
 * Drives the main menu's Fiches, Scores and Formules sections and their display screens end to
 * end, on a freshly installed database with rows added for each test. Each test seeds rows with
 * sql, opens a section through its drawer entry, clicks a row and starts the screen from the
 * intent SideMenu queued. It then checks the title, the loaded asset URL, the paging buttons and
 * the Favoris table. The side screens are started directly with id and name extras, to compare how
 * each variant picks its title and what its back press does to SideMenu.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFiche;
import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheAssociee;
import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheFavoris;
import com.valmelio.urgdegarde21_22.Activities.Fiches.AffichageFicheRecherche;
import com.valmelio.urgdegarde21_22.Activities.Formules.AffichageFormule;
import com.valmelio.urgdegarde21_22.Activities.Formules.AffichageFormuleAssociee;
import com.valmelio.urgdegarde21_22.Activities.Formules.AffichageFormuleFavoris;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScore;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreAssocie;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreFavoris;
import com.valmelio.urgdegarde21_22.Activities.Scores.AffichageScoreRecherche;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Fiches, scores and formulas: the section lists, the display screens (page, paging, favourite)
 * and their associated / search / favourites variants.
 */
public class FichesScoresFormulesTest extends AppTest {

    /** Opens a drawer section and returns its list. */
    private RecyclerView section(SideMenu sideMenu, View entry, String tag) {
        // The click posts the fragment change, so the looper is idled before the fragment is
        // looked up by its tag.
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sideMenu.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.list);
    }

    private static View row(RecyclerView list, int position) {
        // Laying out first makes the RecyclerView create holders for all rows; without it,
        // findViewHolderForAdapterPosition returns null for rows not yet made.
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Rows are read in adapter order, one per line.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.rowText)).getText().toString());
        }
        return String.join("\n", texts);
    }

    /** The Favoris rows as "id|title|type", joined by "; ". */
    private String favoris() {
        return query("SELECT id, title, type FROM Favoris");
    }

    /**
     * Takes the next started intent off SideMenu's queue and checks its class and id extra, with 0
     * as the default if id is absent.
     */
    private Intent opened(SideMenu sideMenu, Class<?> screen, int id) {
        Intent intent = shadowOf(sideMenu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
        return intent;
    }

    private <T extends AppCompatActivity> T side(Class<T> screen, int id, String name) {
        // Every variant gets both extras, so the same call works whether the screen reads the name
        // extra or its table.
        return start(screen, new Intent(app, screen).putExtra("id", id).putExtra("name", name));
    }

    private static String page(AppCompatActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void fichesListOpensFicheThatPagesAndTogglesFavourite() {
        installDatabase();
        // Ids 1 to 3 give a first, a middle and a last fiche, so both ends of the paging are
        // reached.
        for (int id = 1; id <= 3; id++) {
            sql("INSERT INTO Fiches (idFiche, titreFiche) VALUES (?, ?)", id, "Fiche " + id);
        }
        // Fiche 1 starts as a favourite, so paging back to it must reload the stored state.
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 1, "Fiche 1", "F");
        SideMenu sideMenu = start(SideMenu.class, null);
        RecyclerView list = section(sideMenu, sideMenu.navFiches, "Fiches");
        assertEquals("Fiche 1\nFiche 2\nFiche 3", rows(list));
        // Position 1 is the second row, so the screen must receive id 2.
        row(list, 1).performClick();

        AffichageFiche fiche = start(AffichageFiche.class, opened(sideMenu, AffichageFiche.class, 2));
        // The title joins the table title and the F-prefixed id.
        assertEquals("Fiche 2 | F2", fiche.titleView.getText().toString());
        assertEquals("file:///android_asset/html/fiches/F2.html", shadowOf(fiche.webView).getLastLoadedUrl());
        fiche.nextButton.performClick();
        assertEquals("Fiche 3 | F3", fiche.titleView.getText().toString());
        assertEquals("file:///android_asset/html/fiches/F3.html", shadowOf(fiche.webView).getLastLoadedUrl());
        // The next button hides on the last fiche and the previous button on the first, as checked
        // below after two taps back from 3.
        assertEquals(View.INVISIBLE, fiche.nextButton.getVisibility());
        assertEquals(View.VISIBLE, fiche.prevButton.getVisibility());
        fiche.prevButton.performClick();
        fiche.prevButton.performClick();
        assertEquals("Fiche 1 | F1", fiche.titleView.getText().toString());
        assertEquals(View.INVISIBLE, fiche.prevButton.getVisibility());
        assertEquals(View.VISIBLE, fiche.nextButton.getVisibility());

        // Fiche 1 is read back as a favourite after paging, so the first tap removes it.
        fiche.favoriteButton.performClick();
        assertEquals("", favoris());
        fiche.favoriteButton.performClick();
        assertEquals("1|Fiche 1|F", favoris());
    }

    @Test
    public void ficheSideScreensShowTitleAndUnmarkedFavoriReturnsToFavourites() {
        installDatabase();
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 4, "Fiche 4", "F");
        ActivityController<SideMenu> controller = Robolectric.buildActivity(SideMenu.class).setup();
        SideMenu sideMenu = controller.get();
        // The favourites section lists the single seeded row before any screen is opened.
        assertEquals(1, section(sideMenu, sideMenu.navFavoris, "Favoris").getAdapter().getItemCount());
        AppCompatActivity shown = null;
        // The three fiche variants must all show the same title and page for id 4.
        for (Class<? extends AppCompatActivity> screen : List.of(AffichageFicheAssociee.class,
                AffichageFicheRecherche.class, AffichageFicheFavoris.class)) {
            shown = side(screen, 4, "Fiche 4");
            assertEquals("Fiche 4 | F4", shown.getSupportActionBar().getTitle().toString());
            assertEquals("file:///android_asset/html/fiches/F4.html", page(shown));
        }

        // As on a phone, the screen on top has SideMenu paused, stopped and its state saved.
        controller.pause().stop().saveInstanceState(new Bundle());
        AffichageFicheFavoris favori = (AffichageFicheFavoris) shown;
        favori.favoriteButton.performClick();
        assertEquals("", favoris());
        // Back after unmarking must change SideMenu's selection, which resetSideMenu set to 0
        // before the test.
        favori.onBackPressed();
        assertTrue(favori.isFinishing());
        assertEquals(7, SideMenu.selectedIndex);
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming SideMenu after its state was saved must show the rebuilt favourites list, now
        // empty.
        controller.resume();
        RecyclerView list = sideMenu.getSupportFragmentManager().findFragmentByTag("Favoris").getView().findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void scoresListOpensScoreThatPagesAndTogglesFavourite() {
        installDatabase();
        // With only two scores, one tap on next reaches the end.
        sql("INSERT INTO Scores (idScore, titreScore) VALUES (?, ?), (?, ?)", 1, "Score 1", 2, "Score 2");
        SideMenu sideMenu = start(SideMenu.class, null);
        RecyclerView list = section(sideMenu, sideMenu.navScores, "Scores");
        assertEquals("Score 1\nScore 2", rows(list));
        row(list, 0).performClick();

        AffichageScore score = start(AffichageScore.class, opened(sideMenu, AffichageScore.class, 1));
        assertEquals("Score 1", score.nameView.getText().toString());
        assertEquals("file:///android_asset/html/scores/S1.html", shadowOf(score.webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, score.prevButton.getVisibility());
        score.nextButton.performClick();
        assertEquals("Score 2", score.nameView.getText().toString());
        assertEquals("file:///android_asset/html/scores/S2.html", shadowOf(score.webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, score.nextButton.getVisibility());
        assertEquals(View.VISIBLE, score.prevButton.getVisibility());

        // Score favourites are stored with type S and the title shown.
        score.favButton.performClick();
        assertEquals("2|Score 2|S", favoris());
        score.favButton.performClick();
        assertEquals("", favoris());
    }

    @Test
    public void scoreSideScreensShowTitleAndMarkedFavoriLeavesSectionAlone() {
        installDatabase();
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 5, "Score 5", "S");
        AppCompatActivity shown = null;
        for (Class<? extends AppCompatActivity> screen : List.of(AffichageScoreAssocie.class,
                AffichageScoreRecherche.class, AffichageScoreFavoris.class)) {
            shown = side(screen, 5, "Score 5");
            assertEquals("Score 5", shown.getSupportActionBar().getTitle().toString());
            assertEquals("file:///android_asset/html/scores/S5.html", page(shown));
        }

        // Still a favourite: back leaves without touching the main screen's section.
        AffichageScoreFavoris favori = (AffichageScoreFavoris) shown;
        // The favourite is still marked, so back closes the screen without changing SideMenu's
        // selection.
        favori.onBackPressed();
        assertTrue(favori.isFinishing());
        assertEquals(0, SideMenu.selectedIndex);
    }

    @Test
    public void formulesListOpensFormuleTitledFromTableAndTogglesFavourite() {
        installDatabase();
        // Formule 2 is inserted before Formule 1, yet the list shows Formule 1 first, so the list
        // does not follow insertion order.
        sql("INSERT INTO Formules (id, title, protocole, protocoleID) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                2, "Formule 2", "Protocole 1", 1, 1, "Formule 1", "Protocole 1", 1);
        SideMenu sideMenu = start(SideMenu.class, null);
        RecyclerView list = section(sideMenu, sideMenu.navFormules, "Formules");
        assertEquals("Formule 1\nFormule 2", rows(list));
        row(list, 1).performClick();

        // Row 1 opens id 2, and the base screen takes its title from the Formules table.
        AffichageFormule formule = start(AffichageFormule.class, opened(sideMenu, AffichageFormule.class, 2));
        assertEquals("Formule 2", formule.getSupportActionBar().getTitle().toString());
        assertEquals("file:///android_asset/html/formules/Fo2.html", page(formule));
        formule.favButton.performClick();
        // The base screen stores the table title with type Form.
        assertEquals("2|Formule 2|Form", favoris());
        formule.favButton.performClick();
        assertEquals("", favoris());
    }

    @Test
    public void formuleSideScreensUseNameExtraAndUnmarkedFavoriReturnsToFavourites() {
        installDatabase();
        sql("INSERT INTO Formules (id, title, protocole, protocoleID) VALUES (?, ?, ?, ?)", 3, "Formule 3", "Protocole 1", 1);
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 3, "Formule 3", "Form");
        // SideMenu is started first, so the favourites screen has a main menu to refresh on back.
        SideMenu sideMenu = start(SideMenu.class, null);
        AffichageFormuleAssociee associee = start(AffichageFormuleAssociee.class,
                new Intent(app, AffichageFormuleAssociee.class).putExtra("name", "Nom lié").putExtra("id", 3));
        assertEquals("Nom lié", associee.getSupportActionBar().getTitle().toString());
        assertEquals("file:///android_asset/html/formules/Fo3.html", page(associee));

        // The favourites variant inherits the name extra as its title.
        AffichageFormuleFavoris favori = side(AffichageFormuleFavoris.class, 3, "Formule 3");
        assertEquals("Formule 3", favori.getSupportActionBar().getTitle().toString());
        favori.favButton.performClick();
        assertEquals("", favoris());
        favori.onBackPressed();
        assertTrue(favori.isFinishing());
        // selectFavoris, called because the formula was unmarked, moves selectedIndex from its
        // reset value 0 to 7.
        assertEquals(7, SideMenu.selectedIndex);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, SideMenu holds a Favoris fragment, the section selectFavoris shows.
        assertNotNull(sideMenu.getSupportFragmentManager().findFragmentByTag("Favoris"));
    }
}
