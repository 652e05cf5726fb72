/*
 * Declares the contract for a holder of ad state. It has getters and setters for counters,
 * timestamps, tokens, identifiers and boolean flags. It also declares lifecycle calls: initialize
 * with a Context, clearState, toJson and postTask. No order of calls is fixed here, and getToken
 * has no matching setter in this interface.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ou;

import org.json.JSONObject;

public interface AdState {
    void setAdCount(int i);

    long getDeadline();

    String getToken();

    String getClientId();

    void setDeadline(long j);

    boolean isReady();

    int getAdCount();

    String getSessionToken();

    void setAutoRefresh(boolean z);

    void setClientId(String str);

    void setPackageName(String str);

    void setIntervalSeconds(int i);

    void setLastUpdateTime(long j);

    void setQuotaUsed(int i);

    int getTotalCount();

    void setScreenState(int i);

    /**
     * Sets two strings and a flag in one call, unlike the single-value setters around it.
     */
    void putCredentials(String str, String str2, boolean z);

    void setPayload(String str);

    boolean isExperimentEnabled();

    void setTimeoutMillis(int i);

    void setConsentGiven(boolean z);

    void setSessionToken(String str);

    void setDebugMode(boolean z);

    void setExperimentEnabled(boolean z);

    void setTotalCount(int i);

    /**
     * Accepts work as a Runnable, so callers need not know which thread runs it.
     */
    void postTask(Runnable runnable);

    boolean isTrackingEnabled();

    void setUserAgent(String str);

    boolean isConsentGiven();

    void setSessionStartTime(long j);

    int getScreenState();

    boolean isDebugMode();

    String getPackageName();

    /**
     * Both this and getDefaultSettings return the same ou type, one for current values and one for
     * defaults.
     */
    ou getCurrentSettings();

    void setAppVersion(String str);

    void initialize(Context context);

    int getQuotaUsed();

    void setVerified(boolean z);

    ou getDefaultSettings();

    long getLastUpdateTime();

    long getSessionStartTime();

    /**
     * Produces a JSONObject, the only serialised view of the state declared here.
     */
    JSONObject toJson();

    int getIntervalSeconds();

    void clearState();

    String getUserAgent();

    void setTrackingEnabled(boolean z);

    boolean isVerified();
}
