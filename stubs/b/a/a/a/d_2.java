/*
 * Set-up reports code 0 at once, and e never calls onTimeout, whereas the billing library binds to
 * Google Play and runs onTimeout when a query is late.
 */
package b.a.a.a;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the billing library's client: it connects at once (set-up answers OK) and the
 * in-app query (k) answers with the purchases in {@link #purchases}. That list is empty, so the
 * app is unpaid; only a test's own call may add purchases to it (and should clear it after).
 */
public class d_2 extends c_2 {

    public static final List<Purchase> purchases = new ArrayList<>();

    public boolean connected;

    // The stand-in needs neither the context nor the purchases listener.
    public d_2(String unused, Context context, h listener) {
    }

    @Override
    public void a(e_2 listener) {
        connected = true;
        listener.b(new g(0));
    }

    public boolean b() {
        return connected;
    }

    // Runs the query on its own thread; the caller waits on the Future with its own timeout.
    public Future e(Callable callable, long timeout, Runnable onTimeout) {
        FutureTask task = new FutureTask(callable);
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return task;
    }
}
