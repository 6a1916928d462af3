/*
 * Main screen with a navigation drawer whose eight entries each swap one fragment into R.id.frame.
 * selectedIndex and currentTitle are static: they live as long as the process and choose the
 * fragment built in onCreate, and currentTitle is also that fragment's tag. Drawer clicks and
 * HomeFragment's section callback both call resetMenuIcons, then selectMenuItem. That updates both
 * statics, lights one icon and calls showFragment, which posts the fragment replacement to a
 * Handler. Back closes the drawer first, then returns to home, and only then falls through to the
 * dispatcher.
 */
package com.valmelio.urgdegarde21_22.Activities;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.billing.SideMenuDrawerToggle;
import app.database.DataAdapter;
import app.fragments.FicheListFragment;
import app.fragments.FichesFragment;
import app.fragments.FormulesFragment;
import app.fragments.HomeFragment;
import app.fragments.ProtocolesFragment;
import app.fragments.RechercheFragment;
import app.fragments.RepertoiresFragment;
import app.fragments.ScoresFragment;

import com.valmelio.urgdegarde21_22.Activities.Informations.Info;
import com.valmelio.urgdegarde21_22.R;

public class SideMenu extends AppCompatActivity
		implements HomeFragment.OnSectionSelectedListener {

	public DrawerLayout drawerLayout;
	public Toolbar toolbar;
	public View navHome;
	public View navFiches;
	public View navScores;
	public View navFormules;
	public View navProtocoles;
	public View navRecherche;
	public View navRepertoires;
	public View navFavoris;
	public ImageView homeIcon;
	public ImageView fichesIcon;
	public ImageView scoresIcon;
	public ImageView formulesIcon;
	public ImageView protocolesIcon;
	public ImageView rechercheIcon;
	public ImageView repertoiresIcon;
	public ImageView favorisIcon;
	public Handler handler;
	/**
	 * Read in onBackPressed: when false, Back goes straight to the dispatcher instead of returning
	 * to home.
	 */
	public boolean canReturnHome = true;

	/**
	 * Index of the section shown: 0 is Accueil and 7 is Favoris, matching the cases in
	 * selectMenuItem and createFragment.
	 */
	public static int selectedIndex;
	/**
	 * Name of the section shown; it is also the tag under which its fragment is added, so
	 * findFragmentByTag can detect it.
	 */
	public static String currentTitle = "Accueil";
	/**
	 * Last SideMenu created; assigned in onCreate and released when that SideMenu is destroyed.
	 */
	public static Activity instance;

	/**
	 * If a fragment with the current tag is already present, only the drawer closes, except at
	 * index 7, which is always rebuilt. Example: tapping Scores while Scores is shown just closes
	 * the drawer.
	 */
	public final void showFragment() {
		if (getSupportFragmentManager().findFragmentByTag(currentTitle) != null &&
				selectedIndex != 7) {
			drawerLayout.closeDrawers();
			return;
		}

		Runnable task = new Runnable() {
			public void run() {
				Fragment fragment = SideMenu.this.createFragment();
				FragmentManager manager = SideMenu.this.getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
				// currentTitle is read when the task runs, so the fragment gets the tag current at
				// that moment.
				transaction.replace(R.id.frame, fragment, currentTitle);
				// A Favoris screen can run this while SideMenu is stopped under it, its state saved.
				transaction.commitAllowingStateLoss();
			}
		};
		// Posting runs the replacement after this method returns, so the drawer starts closing and
		// the menu is invalidated before the new fragment is committed.
		handler.post(task);

		drawerLayout.closeDrawers();
		// Makes the system rebuild the toolbar menu through onCreateOptionsMenu.
		invalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {
		// Order matters: an open drawer is closed first, then any section other than home returns
		// to home, and only on home, or when canReturnHome is false, does Back reach the
		// dispatcher.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
		} else if (canReturnHome && selectedIndex != 0) {
			selectedIndex = 0;
			currentTitle = "Accueil";
			resetMenuIcons();
			homeIcon.setImageResource(R.drawable.menu_home_on);
			showFragment();
		} else {
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		instance = this;
		new DataAdapter(this).refreshDatabase();
		// Handler() binds to the current thread's looper, here the main thread, so the posted
		// fragment transactions run there.
		handler = new Handler();
		drawerLayout = findViewById(R.id.drawer_layout);
		homeIcon = findViewById(R.id.accueil);
		fichesIcon = findViewById(R.id.fiches);
		scoresIcon = findViewById(R.id.scores);
		formulesIcon = findViewById(R.id.formules);
		protocolesIcon = findViewById(R.id.protocoles);
		rechercheIcon = findViewById(R.id.recherche);
		repertoiresIcon = findViewById(R.id.repertoires);
		favorisIcon = findViewById(R.id.favoris);
		navHome = findViewById(R.id.nav_home);
		navFiches = findViewById(R.id.nav_fiches);
		navScores = findViewById(R.id.nav_scores);
		navFormules = findViewById(R.id.nav_formules);
		navProtocoles = findViewById(R.id.nav_protocoles);
		navRecherche = findViewById(R.id.nav_recherche);
		navRepertoires = findViewById(R.id.nav_repertoires);
		navFavoris = findViewById(R.id.nav_favoris);
		navHome.setOnClickListener(menuClickListener);
		navFiches.setOnClickListener(menuClickListener);
		navScores.setOnClickListener(menuClickListener);
		navFormules.setOnClickListener(menuClickListener);
		navProtocoles.setOnClickListener(menuClickListener);
		navRecherche.setOnClickListener(menuClickListener);
		navRepertoires.setOnClickListener(menuClickListener);
		navFavoris.setOnClickListener(menuClickListener);
		// The first fragment follows the static selectedIndex; on first launch it is 0 and gives
		// HomeFragment, while after recreation the last chosen section is shown.
		Fragment fragment = createFragment();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.frame, fragment, currentTitle);
		// A plain commit is used here because onCreate runs before the activity's state has been
		// saved.
		transaction.commit();
		// The toggle links the toolbar's drawer button to drawerLayout, and syncState makes the
		// button's icon match whether the drawer is open.
		ActionBarDrawerToggle toggle = new SideMenuDrawerToggle(this, this,
				drawerLayout, toolbar, R.string.drawerOpen,
				R.string.drawerClose);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// If a newer SideMenu was created before this one is destroyed, instance already points to
		// it and is left unchanged.
		if (instance == this)
			instance = null;
	}

	/**
	 * Sets every icon to its unselected image; callers then light the chosen one.
	 */
	public final void resetMenuIcons() {
		homeIcon.setImageResource(R.drawable.menu_home_off);
		fichesIcon.setImageResource(R.drawable.menu_fiches);
		scoresIcon.setImageResource(R.drawable.menu_scores);
		formulesIcon.setImageResource(R.drawable.menu_formules);
		protocolesIcon.setImageResource(R.drawable.menu_protocoles);
		rechercheIcon.setImageResource(R.drawable.menu_recherche);
		repertoiresIcon.setImageResource(R.drawable.menu_repertoires);
		favorisIcon.setImageResource(R.drawable.menu_favoris);
	}

	/**
	 * A tag that matches no case leaves the statics unchanged and lights no icon, yet showFragment
	 * still runs and, finding the current fragment, only closes the drawer.
	 */
	public final void selectMenuItem(String tag) {
		switch (tag) {
			case "Accueil":
				currentTitle = "Accueil";
				selectedIndex = 0;
				homeIcon
						.setImageResource(R.drawable.menu_home_on);
				break;
			case "Protocoles":
				currentTitle = "Protocoles";
				selectedIndex = 1;
				protocolesIcon.setImageResource(R.drawable.menu_protocoles_on);
				break;
			case "Fiches":
				currentTitle = "Fiches";
				selectedIndex = 2;
				fichesIcon
						.setImageResource(R.drawable.menu_fiches_on);
				break;
			case "Scores":
				currentTitle = "Scores";
				selectedIndex = 3;
				scoresIcon
						.setImageResource(R.drawable.menu_scores_on);
				break;
			case "Formules":
				currentTitle = "Formules";
				selectedIndex = 4;
				formulesIcon
						.setImageResource(R.drawable.menu_formules_on);
				break;
			case "Répertoires":
				currentTitle = "Répertoires";
				selectedIndex = 5;
				repertoiresIcon
						.setImageResource(R.drawable.menu_repertoires_on);
				break;
			case "Recherche":
				currentTitle = "Recherche";
				selectedIndex = 6;
				rechercheIcon
						.setImageResource(R.drawable.menu_recherche_on);
				break;
			case "Favoris":
				currentTitle = "Favoris";
				selectedIndex = 7;
				favorisIcon
						.setImageResource(R.drawable.menu_favoris_on);
			default:
				break;
		}

		showFragment();
	}

	/**
	 * Each drawer entry's view tag names its section; String.valueOf turns a missing tag into
	 * "null", which matches no case.
	 */
	public View.OnClickListener menuClickListener = new View.OnClickListener() {
		public void onClick(View item) {
			resetMenuIcons();
			selectMenuItem(String.valueOf(item.getTag()));
		}
	};

	@Override
	public void onSectionSelected(String tag) {
		resetMenuIcons();
		selectMenuItem(tag);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item opens the Info screen, whichever item was chosen.
		startActivity(new Intent(SideMenu.this, Info.class));
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Like the click path, this resets the other icons first.
	 */
	public void selectFavoris() {
		resetMenuIcons();
		currentTitle = "Favoris";
		selectedIndex = 7;
		favorisIcon.setImageResource(R.drawable.menu_favoris_on);
		// Index 7 makes showFragment rebuild even when Favoris is already shown, so a new
		// FicheListFragment replaces the old one.
		showFragment();
	}

	/**
	 * Maps selectedIndex to a new fragment instance; any value outside 0 to 7 falls back to
	 * HomeFragment.
	 */
	public final Fragment createFragment() {

		switch (selectedIndex) {
			case 0:
				return new HomeFragment();
			case 1:
				return new ProtocolesFragment();
			case 2:
				return new FichesFragment();
			case 3:
				return new ScoresFragment();
			case 4:
				return new FormulesFragment();
			case 5:
				return new RepertoiresFragment();
			case 6:
				return new RechercheFragment();
			case 7:
				return new FicheListFragment();
			default:
				return new HomeFragment();
		}
	}
}
