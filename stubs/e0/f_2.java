package e0;

import java.util.List;

/** Stand-in for Play Billing's PurchasesResponseListener (obfuscated name e0.f_2). */
public interface f_2 {
    void a(com.android.billingclient.api.d_2 billingResult, List list);
}
