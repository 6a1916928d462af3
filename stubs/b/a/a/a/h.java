package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the billing library's purchases updated listener.
 */
public interface h {

    void a(g billingResult, List<Purchase> list);
}
