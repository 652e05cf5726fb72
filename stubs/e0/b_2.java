package e0;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener (obfuscated name e0.b_2). */
public interface b_2 {
    void a(com.android.billingclient.api.d_2 billingResult);
}
