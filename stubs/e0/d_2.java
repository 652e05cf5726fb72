package e0;

/**
 * Stand-in for Play Billing's BillingClientStateListener (obfuscated name e0.d_2; a = setup
 * finished, b = service disconnected).
 */
public interface d_2 {
    void a(com.android.billingclient.api.d_2 billingResult);

    void b();
}
