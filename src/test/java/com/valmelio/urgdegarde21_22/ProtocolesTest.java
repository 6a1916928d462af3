/*
 * Exercises the protocol screens against a small seeded database. It covers the SideMenu domain
 * list, which expands a domain into its protocols, and AffichageProtocole with its tabs and
 * previous and next moves within one domain. It also covers that screen's association and
 * favourite buttons, and three other protocol screens that share the tabbed layout.
 * insertProtocoles lays down the shared rows, and each test adds its own with sql before opening a
 * screen. page waits until the pager has built the fragment at a position, and loaded reads what
 * that fragment last put in its WebView.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.contacts.adapter.DomainAdapter;
import app.database.DataAdapter;
import app.ui.protocol.ProtocolFragment;

import com.google.android.material.tabs.TabLayout;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocole;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleAssocie;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleFavoris;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleRecherche;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AssociationProtocoles;
import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import org.junit.Test;

/**
 * Protocol list by domain and the protocol screens.
 */
public class ProtocolesTest extends AppTest {

    /** Domaine A holds Protocole 1 (no IAO) and Protocole 2; Domaine B holds Protocole 3. */
    void insertProtocoles() {
        installDatabase();
        sql("INSERT INTO Domaines (idDomaine, nomDomaine) VALUES (?, ?), (?, ?)", 1, "Domaine A", 2, "Domaine B");
        String insert = "INSERT INTO Protocoles (idProtocole, nomProtocole, auteur, definition, iao, medical, orientation)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)";
        // The auteur column carries heading HTML that the tests expect in front of the medical
        // text, e.g. "<p>En-tête 1</p>Soins 1". A null iao gives Protocole 1 three tabs, while
        // Protocole 2 gets four.
        sql(insert, 1, "Protocole 1", "<p>En-tête 1</p>", "Définition 1", null, "Soins 1", "Orientation 1");
        sql(insert, 2, "Protocole 2", "<p>En-tête 2</p>", "Définition 2", "IAO 2", "Soins 2", "Orientation 2");
        sql(insert, 3, "Protocole 3", "", "Définition 3", "IAO 3", "Soins 3", "Orientation 3");
        // Domain 1 links protocols 1 and 2 and domain 2 links protocol 3, so stepping forward from
        // Protocole 1 reaches Protocole 2 and then the end of the domain.
        sql("INSERT INTO DomainesProtocoles (idDomaine, idProtocole) VALUES (?, ?), (?, ?), (?, ?)", 1, 1, 1, 2, 2, 3);
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The page at this tab's position, once the pager has made it. */
    ProtocolFragment page(AppCompatActivity screen, int position) throws Exception {
        // A one-slot array lets the lambda hand the match back out. If several fragments share the
        // position, the last one in the manager's list wins. waitFor keeps polling because the
        // pager creates its pages only after the activity has started.
        ProtocolFragment[] found = new ProtocolFragment[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProtocolFragment && ((ProtocolFragment) f).itemPosition == position) {
                    found[0] = (ProtocolFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String loaded(ProtocolFragment page) {
        // Robolectric's shadow records the data of the last loadDataWithBaseURL call, so this is
        // the HTML the page actually rendered rather than a field.
        return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * id picks the protocol and domaine the domain it is browsed in. With domaine 1,
     * AffichageProtocole is titled Domaine A.
     */
    static Intent protocole(int id, int domaine) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("domaine", domaine);
        return intent;
    }

    @Test
    public void domainListExpandsAndOpensProtocol() throws Exception {
        insertProtocoles();
        SideMenu menu = start(SideMenu.class, null);
        // Idling the main looper runs the pending fragment transactions, so the menu and then the
        // protocol list exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        menu.navProtocoles.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.getSupportFragmentManager().findFragmentById(R.id.frame).getView()
                .findViewById(R.id.list);
        row(list, "Domaine B");
        // While closed, the list holds only the two domain rows.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Domaine A").performClick();
        DomainAdapter merged = (DomainAdapter) list.getAdapter();
        assertEquals(4, merged.getItemCount());
        String[] names = {"Domaine A", "Protocole 1", "Protocole 2", "Domaine B"};
        // Kind 1 marks the opened domain heading, 2 its protocol rows and 0 a closed domain, as
        // the adapter's items record them.
        int[] kinds = {1, 2, 2, 0};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], merged.items.get(i).name);
            assertEquals(kinds[i], merged.items.get(i).kind);
        }

        row(list, "Protocole 2").performClick();
        Intent opened = nextStarted();
        assertEquals(AffichageProtocole.class.getName(), className(opened));
        assertEquals(2, opened.getIntExtra("id", 0));
        // The protocol opens with the domain it was listed under, here 1 for Domaine A.
        assertEquals(1, opened.getIntExtra("domaine", 0));

        // The open domain's heading folds the list back to the domains.
        row(list, "Domaine A").performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void protocolShowsTabsAndMovesInDomain() throws Exception {
        insertProtocoles();
        AffichageProtocole screen = start(AffichageProtocole.class, protocole(1, 1));
        assertEquals("Domaine A", screen.getSupportActionBar().getTitle().toString());
        // The name line joins the protocol name with P and its id.
        assertEquals("Protocole 1 | P1", screen.nameView.getText().toString());
        PagerAdapter tabs = screen.viewPager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("Prise en charge médicale", tabs.getPageTitle(0));
        assertEquals("Définition", tabs.getPageTitle(1));
        assertEquals("Orientation", tabs.getPageTitle(2));
        TabLayout tabLayout = screen.findViewById(R.id.tabs);
        assertEquals("Orientation", tabLayout.getTabAt(2).getText().toString());
        assertEquals("<p>En-tête 1</p>Soins 1", page(screen, 0).html);
        assertTrue(loaded(page(screen, 1)).contains("Définition 1"));
        // Protocole 1 is the first protocol of Domaine A, so only the next control shows.
        assertEquals(View.INVISIBLE, screen.previousLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.nextLayout.getVisibility());

        screen.nextButton.performClick();
        assertEquals("Protocole 2 | P2", screen.nameView.getText().toString());
        // Protocole 2 has IAO text, so the same pager now offers four tabs with IAO third. The
        // first page already built reloads its WebView with the new HTML.
        assertEquals(4, screen.viewPager.getAdapter().getCount());
        assertEquals("IAO", screen.viewPager.getAdapter().getPageTitle(2));
        assertTrue(loaded(screen.firstHtmlPage).contains("<p>En-tête 2</p>Soins 2"));
        // The last protocol of the domain hides next and shows previous.
        assertEquals(View.INVISIBLE, screen.nextLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.previousLayout.getVisibility());

        screen.previousButton.performClick();
        assertEquals("Protocole 1 | P1", screen.nameView.getText().toString());
        assertEquals(View.INVISIBLE, screen.previousLayout.getVisibility());

        // A protocol with fewer sections than the pages already made.
        sql("INSERT INTO Protocoles (idProtocole, nomProtocole, definition) VALUES (?, ?, ?)", 4, "Protocole 4", "Définition 4");
        sql("INSERT INTO DomainesProtocoles (idDomaine, idProtocole) VALUES (?, ?)", 1, 4);
        screen.nextButton.performClick();
        // Two steps from Protocole 1 pass Protocole 2 and land on Protocole 4. Its only section is
        // the definition, so the pager shrinks to a single tab.
        screen.nextButton.performClick();
        assertEquals("Protocole 4 | P4", screen.nameView.getText().toString());
        assertEquals(1, screen.viewPager.getAdapter().getCount());
    }

    @Test
    public void associationButtonsListLinkedItemsAndFavouriteToggles() throws Exception {
        insertProtocoles();
        // Protocol 1 is linked only to protocol 3 and fiche 5, so the protocol and fiche buttons
        // show while the score and formula buttons stay gone.
        sql("INSERT INTO ProtocolesProtocoles (idProtocoleOuvert, idProtocoleRef) VALUES (?, ?)", 1, 3);
        sql("INSERT INTO Fiches (idFiche, titreFiche) VALUES (?, ?)", 5, "Fiche 5");
        sql("INSERT INTO ProtocolesFiches (idProtocole, idFiche) VALUES (?, ?)", 1, 5);
        AffichageProtocole screen = start(AffichageProtocole.class, protocole(1, 1));
        assertEquals(View.VISIBLE, screen.protocoleButton.getVisibility());
        assertEquals(View.VISIBLE, screen.ficheButton.getVisibility());
        assertEquals(View.GONE, screen.scoreButton.getVisibility());
        assertEquals(View.GONE, screen.formuleButton.getVisibility());

        screen.ficheButton.performClick();
        // Each association button starts a screen tagged by a two-letter type, and the protocol
        // button also passes the open protocol's id.
        assertEquals("Fi", nextStarted().getStringExtra("type"));
        screen.protocoleButton.performClick();
        Intent linked = nextStarted();
        assertEquals(AssociationProtocoles.class.getName(), className(linked));
        assertEquals("Pr", linked.getStringExtra("type"));
        assertEquals(1, linked.getIntExtra("id", 0));

        AssociationProtocoles association = start(AssociationProtocoles.class, linked);
        RecyclerView list = association.findViewById(R.id.list);
        row(list, "Protocole 3");
        // Only the linked protocol is listed, and it opens in the associated-protocol screen with
        // its own id.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "Protocole 3").performClick();
        Intent opened = nextStarted();
        assertEquals(AffichageProtocoleAssocie.class.getName(), className(opened));
        assertEquals(3, opened.getIntExtra("id", 0));

        DataAdapter database = new DataAdapter(app);
        // The button toggles. The first click stores protocol 1 with type P and its name as label,
        // and the second click removes it.
        screen.favoriButton.performClick();
        assertTrue(database.isFavorite(1, "P"));
        assertEquals("Protocole 1", database.getFavoris().get(0).label);
        screen.favoriButton.performClick();
        assertFalse(database.isFavorite(1, "P"));
    }

    @Test
    public void otherProtocolScreensShowTabs() throws Exception {
        insertProtocoles();
        sql("INSERT INTO Favoris (id, title, type) VALUES (?, ?, ?)", 1, "Protocole 1", "P");
        Class<?>[] screens = {AffichageProtocoleAssocie.class, AffichageProtocoleRecherche.class,
                AffichageProtocoleFavoris.class};
        for (Class<?> type : screens) {
            AppCompatActivity screen = start(type.asSubclass(AppCompatActivity.class), protocole(1, 1));
            // The simple name is the assertion message, so a failure names the screen. These
            // screens put the protocol name, not the domain, in the action bar.
            assertEquals(type.getSimpleName(), "Protocole 1 | P1", screen.getSupportActionBar().getTitle().toString());
            ViewPager pager = screen.findViewById(R.id.view_pager);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("Définition", pager.getAdapter().getPageTitle(1));
            assertEquals(type.getSimpleName(), "<p>En-tête 1</p>Soins 1", page(screen, 0).html);
            assertTrue(loaded(page(screen, 1)).contains("Définition 1"));
        }
    }
}
