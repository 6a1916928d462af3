/*
 * The billing library builds a purchase from its JSON and signature; here it is built from a state
 * number alone.
 */
package com.android.billingclient.api;

import b.a.a.a.g;

import java.util.List;

/**
 * Stand-in for the billing library's purchase. a() is the purchase state: 0 unspecified (not
 * recognised), 1 purchased, 2 pending. Only tests create purchases (new Purchase(state)).
 */
public class Purchase {

    public final int state;

    public Purchase(int state) {
        this.state = state;
    }

    public int a() {
        return state;
    }

    /**
     * Result of a purchases query: a the purchases, b the billing result.
     */
    public static class a_2 {

        public final List<Purchase> a;
        public final g b;

        public a_2(g result, List<Purchase> list) {
            this.a = list;
            this.b = result;
        }
    }
}
