package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (obfuscated name a_2; c = newBuilder, f =
 * startConnection, e = queryPurchasesAsync, d = queryProductDetailsAsync, a =
 * acknowledgePurchase, b = launchBillingFlow) and its Builder (c = setListener, b =
 * enablePendingPurchases, a = build). No store is reached: the account has bought nothing and
 * nothing is for sale, and a purchase flow ends as cancelled. Only a test's own calls add a
 * product (setTestProduct) or a purchase (setTestPurchase); answers come on the main thread.
 */
public final class a_2 {
    private static final List<f_2> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private final e0.g_2 purchasesUpdatedListener;

    private a_2(Builder builder) {
        this.purchasesUpdatedListener = builder.listener;
    }

    public static Builder c(Context context) {
        return new Builder();
    }

    /** For tests: puts a product on sale. */
    public static synchronized void setTestProduct(String productId, String productType, String formattedPrice) {
        products.add(new f_2(productId, productType, formattedPrice));
    }

    /** For tests: records a paid purchase of the product on the account. */
    public static synchronized void setTestPurchase(String productType, String productId) {
        purchases.add(new Purchase(productType, productId, "purchase-" + (purchases.size() + 1)));
    }

    /** For tests: empties the account and the catalogue again. */
    public static synchronized void clearTestStore() {
        products.clear();
        purchases.clear();
    }

    public void f(final e0.d_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d_2(d_2.OK));
            }
        });
    }

    public void e(e0.h_2 params, final e0.f_2 listener) {
        final List<Purchase> owned = new ArrayList<>();
        synchronized (a_2.class) {
            for (Purchase purchase : purchases) {
                if (String.valueOf(purchase.productType).equals(params.productType)) {
                    owned.add(purchase);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d_2(d_2.OK), owned);
            }
        });
    }

    public void d(g_2 params, final e0.e_2 listener) {
        final List<f_2> found = new ArrayList<>();
        synchronized (a_2.class) {
            for (g_2.b_2 product : params.products) {
                for (f_2 details : products) {
                    if (details.productId.equals(product.productId)
                            && details.productType.equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d_2(d_2.OK), new h_2(found));
            }
        });
    }

    public void a(e0.a_2 params, final e0.b_2 listener) {
        synchronized (a_2.class) {
            for (Purchase purchase : purchases) {
                if (purchase.d().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d_2(d_2.OK));
            }
        });
    }

    public d_2 b(Activity activity, c_2 params) {
        post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.a(new d_2(d_2.USER_CANCELED), null);
                }
            }
        });
        return new d_2(d_2.OK);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private e0.g_2 listener;

        public Builder c(e0.g_2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder b(e_2 pendingPurchasesParams) {
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
