package e0;

/** Stand-in for Play Billing's ProductDetailsResponseListener (obfuscated name e0.e_2). */
public interface e_2 {
    void a(com.android.billingclient.api.d_2 billingResult, com.android.billingclient.api.h_2 result);
}
