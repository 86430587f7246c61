package com.talbevel.billing;

/** For tests only: a store that takes the payment, as the real one does for a user who pays. */
public final class PayingStore {

    private PayingStore() {
    }

    public static void open() {
        Billing.store = (productId, autoRenewing) ->
                new Billing.Purchase("GPA." + System.nanoTime(), productId, System.currentTimeMillis(), autoRenewing);
    }

    public static void close() {
        Billing.store = Billing.UNPAID;
    }
}
