package b.b.a.a.a.a;

import android.util.Log;

/**
 * Stand-in for the billing library's logging helper: b(tag, msg) writes a warning log line.
 */
public class a_2 {

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
