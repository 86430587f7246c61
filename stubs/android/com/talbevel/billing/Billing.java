package com.talbevel.billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app store's in-app billing: the store service on the phone that takes the
 * payment for a subscription and answers with the order. No store and no account to pay with can
 * be had here, so every purchase comes back unpaid. Only a test may put a paying store in its
 * place, by code that lies among the tests.
 */
public final class Billing {

    /** A payment that the store took: its order id, the product bought, when, and whether it renews. */
    public static final class Purchase {
        public final String orderId;
        public final String productId;
        public final long purchaseTime;
        public final boolean autoRenewing;

        Purchase(String orderId, String productId, long purchaseTime, boolean autoRenewing) {
            this.orderId = orderId;
            this.productId = productId;
            this.purchaseTime = purchaseTime;
            this.autoRenewing = autoRenewing;
        }
    }

    /** The store's answer to a purchase: the payment, or null when nothing was paid. */
    interface Store {
        Purchase buy(String productId, boolean autoRenewing);
    }

    public interface Listener {
        void onPurchaseFinished(Purchase purchase);
    }

    static final Store UNPAID = (productId, autoRenewing) -> null;
    static Store store = UNPAID;

    private Billing() {
    }

    /** Asks the store to sell the product; the answer comes to the listener on the main thread. */
    public static void purchase(String productId, boolean autoRenewing, Listener listener) {
        final Purchase purchase = store.buy(productId, autoRenewing);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseFinished(purchase));
    }
}
