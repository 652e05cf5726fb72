/*
 * Immutable holder for an install referrer string and two timestamps, which the constructor
 * narrows from long to int.
 */
package app.ads2;

public final class InstallReferrerDetails {
  public final String installReferrer;
  public final int referrerClickTimestamp;
  public final int installBeginTimestamp;

  public InstallReferrerDetails(String installReferrer,
                                long referrerClickTimestamp,
                                long installBeginTimestamp) {
    this.installReferrer = installReferrer;
    this.referrerClickTimestamp = (int) referrerClickTimestamp;
    this.installBeginTimestamp = (int) installBeginTimestamp;
  }

  @Override
  public final String toString() {
    // For example InstallReferrerDetails{installReferrer='abc', referrerClickTimestamp=5,
    // installBeginTimestamp=7}. A null referrer prints as 'null' inside the quotes.
    return "InstallReferrerDetails{"
        + "installReferrer='" + installReferrer + '\''
        + ", referrerClickTimestamp=" + referrerClickTimestamp
        + ", installBeginTimestamp=" + installBeginTimestamp
        + '}';
  }
}
