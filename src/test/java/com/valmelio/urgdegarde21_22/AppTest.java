/*
 * Abstract base for the Robolectric tests. Each test gets the application and a reset SideMenu
 * selection, then uses these helpers to install the bundled database, read and write it with raw
 * SQL, fake the network state and start screens. Further helpers drive the main looper until a
 * condition holds and inspect the dialogs and activities the code under test opened. The SQL
 * helpers open and close their own connection on every call, so they see the file exactly as
 * DataAdapter left it.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DataAdapter;
import app.database.DatabaseHelper;

import com.valmelio.urgdegarde21_22.Activities.SideMenu;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the app's tests: the copied database, the main looper, dialogs and started
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public Application app;

    /**
     * SideMenu keeps its selection in static fields, which outlive a single test in the same JVM,
     * so they are set back to the home section before every test.
     */
    @Before
    public void resetSideMenu() {
        app = RuntimeEnvironment.getApplication();
        SideMenu.selectedIndex = 0;
        SideMenu.currentTitle = "Accueil";
    }

    /** Copies the bundled database, marks it current (Version 0) so screens keep the rows a test adds. */
    public void installDatabase() {
        new DataAdapter(app).refreshDatabase();
        sql("UPDATE Version SET id = ?", 0);
    }

    public void sql(String statement, Object... values) {
        // Opening with OPEN_READWRITE writes straight to the same file the app reads, and values
        // are bound as parameters rather than pasted into the SQL text.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(statement, values);
        db.close();
    }

    /** The rows a query returns, columns joined by "|", rows by "; ". */
    public String query(String statement, String... values) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + "urg2122.sqlite", null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(statement, values);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            List<String> columns = new ArrayList<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                columns.add(c.getString(i));
            }
            rows.add(String.join("|", columns));
        }
        c.close();
        db.close();
        // For example, two Favoris rows give 1|Fiche 1|F; 2|Score 2|S, and no rows give the empty
        // string.
        return String.join("; ", rows);
    }

    /** Gives the active network the capability Chargement checks (16, validated) or none. */
    public void network(boolean validated) {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Only the active network is changed; without the validated flag its capability set stays
        // empty.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the screen through create, start and resume, so its views and listeners are
        // ready when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (10 s of real time at most). */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 100 ms give the looper up to 20 s of its clock, and the 50 ms real pauses
        // let background threads progress between rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met");
    }

    /** Measures and lays out the list on a large screen, so that all its rows are made. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The row of the list that shows this label, once the list has laid it out. */
    public View row(RecyclerView list, String label) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every child is assumed to be a TextView, and the last match wins if a label
                // repeats.
                if (((TextView) list.getChildAt(i)).getText().toString().equals(label)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue, so a second call returns the next
        // started screen or null.
        return shadowOf(app).getNextStartedActivity();
    }

    public String nextStartedName() {
        Intent next = nextStarted();
        // Only the class name relative to the package is returned, for example
        // .Activities.SideMenu.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText() {
        Dialog dialog = dialog();
        // The title is read from the AppCompat alert layout, so this works only for androidx
        // AlertDialogs.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return title.getText() + " | " + message.getText();
    }
}
