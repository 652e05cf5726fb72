/*
 * Checks through the billing client whether the user owns a matching purchase, stores the answer
 * as a boolean in secure preferences, and runs a callback when there is a match. checkPremium
 * passes a listener to f; when that listener's a method fires, it calls e with a query built from
 * a decoded string, and queryPurchases does the same with a second decoded string. The first query
 * falls through to queryPurchases when its result code c() is nonzero, when the list is null or
 * empty, or when no purchase holds the wanted SKU. Each query whose code is zero first records the
 * current time in default preferences. containsSku does the SKU matching for both paths.
 */
package app.util;

import android.preference.PreferenceManager;

import ads2.AdsState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import strings.StringDecoder;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BillingHelper {

    private static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-197069000747684L));


    // CHECK PREMIUM
    //
    public static void checkPremium(a_2 billingClient, Runnable successListener) {

        // Start connection
        billingClient.f(new e0.d_2() {

            // On billing setup finished
            @Override
            public void a(d_2 billingResponseCode) {

                // Check subscriptions
                billingClient.e(e0.h_2.a().
                        b(StringDecoder.decode(-187276475312804L)).a(), new e0.f_2() {
                    // Runs after e completes. A nonzero c(), a null list or an empty list each
                    // send control to queryPurchases, and the stored subscription flag is left as
                    // it was.
                    @Override
                    public void a(d_2 billingResult, List list) {

                        // If the purchase query was not successful
                        if (billingResult.c() != 0 || list == null || list.isEmpty()) {

                            // Check standard purchases
                            queryPurchases(billingClient, successListener);
                            return;
                        }

                        // Persist last transaction time
                        PreferenceManager.getDefaultSharedPreferences(AdsState.getAppContext()).edit().putLong(StringDecoder.decode(-206998965136036L), System.currentTimeMillis()).apply();

                        // For each purchase
                        boolean isSubscribed = false;
                        // Stops at the first purchase whose SKU collection holds the decoded SKU.
                        // With three purchases where the second matches, the loop runs twice and
                        // never looks at the third.
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            // The list is raw, so each element is cast; an element that is not a
                            // Purchase would throw ClassCastException.
                            Purchase purchase = (Purchase) iterator.next();

                            // If purchase has a valid subscription
                            if (containsSku(StringDecoder.decode(-207033324874404L), purchase)) {
                                isSubscribed = true;
                                break;
                            }
                        }

                        // Save subscription status
                        MessageUtils.getSecurePreferences().edit().putBoolean(StringDecoder.decode(-207140699056804L), isSubscribed).apply();

                        // If subscribed
                        if (isSubscribed) {

                            // Invoke success listener
                            if (successListener != null)
                                successListener.run();
                        }

                        // Check purchases
                        else queryPurchases(billingClient, successListener);
                    }
                });
            }

            // Left empty, so a call to b() neither retries the check nor runs the listener.
            @Override
            public void b() {
            }
        });
    }


    // QUERY PURCHASES
    //
    static void queryPurchases(a_2 billingClient, Runnable successListener) {

        // Check purchases
        billingClient.e(e0.h_2.a().
                b(StringDecoder.decode(-197047525911204L)).a(), new e0.f_2() {
            // A nonzero c() returns before any write, so the stored premium flag and timestamp
            // keep their old values.
            @Override
            public void a(d_2 billingResult, List list) {

                // If purchase query failed
                if (billingResult.c() != 0)
                    return;

                // Persist last transaction time
                PreferenceManager.getDefaultSharedPreferences(AdsState.getAppContext()).edit().putLong(StringDecoder.decode(-195857819970212L), System.currentTimeMillis()).apply();

                // If there is no purchase list
                if (list == null)
                    list = new ArrayList();

                // For each purchase
                boolean isPremium = false;
                // A null list was replaced by an empty one above. A successful query with no
                // purchases therefore stores false, which clears an earlier true.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();

                    // If purchase has premium
                    if (containsSku(StringDecoder.decode(-195892179708580L), purchase)) {
                        isPremium = true;
                        break;
                    }
                }

                // Save premium status
                MessageUtils.getSecurePreferences().edit().putBoolean(StringDecoder.decode(-196021028727460L), isPremium).apply();

                // If not purchased
                if (!isPremium)
                    return;

                // Invoke success listener
                if (successListener != null)
                    successListener.run();
            }
        });
    }


    // CONTAINS SKU
    //
    public static boolean containsSku(String sku, Purchase purchase) {
        // Walks the collection from purchase.b() and casts each element to String. equals makes
        // the match exact and case-sensitive, and null elements are skipped.
        Iterator iterator = purchase.b().iterator();
        while (iterator.hasNext()) {
            String skuName = (String) iterator.next();

            // If sku was purchased
            if (skuName != null && skuName.equals(sku))
                return true;
        }

        // This is also reached at once when that collection is empty.
        return false;
    }
}
