/*
 * client and skuType are stored but never used, whereas the billing library queries Google Play
 * for that type.
 */
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stand-in for the billing library's purchases query: answers OK (0) with a copy of the
 * purchases the stand-in client holds (d_2.purchases), which is empty (unpaid) unless a test
 * filled it.
 */
public class k implements Callable<Purchase.a_2> {

    public final d_2 client;
    public final String skuType;

    public k(d_2 client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(new g(0), new ArrayList<>(d_2.purchases));
    }
}
