package e0;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated name e0.g_2). */
public interface g_2 {
    void a(com.android.billingclient.api.d_2 billingResult, List list);
}
