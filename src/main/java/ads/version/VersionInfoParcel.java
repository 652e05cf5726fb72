/*
 * Holds ad SDK version data and writes it to a Parcel in the safe-parcel field layout. The public
 * constructors funnel into the five-argument form, which builds the version name from major, minor
 * and a one-digit suffix. That form then calls the package-private constructor that sets the
 * fields. createDefault supplies fixed values, and writeToParcel writes the five fields under ids
 * 2 to 6.
 */
package ads.version;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

/**
 * Ad SDK version information.
 */
public final class VersionInfoParcel extends AbstractSafeParcelable {

    /**
     * The Android parcel framework looks this field up by the name CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<VersionInfoParcel> CREATOR = new VersionInfoParcelCreator();
  /**
   * package version name
   */
  public String versionName;
  public int major;
  public int minor;
  public boolean releaseBuild;
  public boolean testBuild;

    public VersionInfoParcel(final int major, final int minor, final boolean releaseBuild) {
        this(major, minor, releaseBuild, false, false);
    }

    public VersionInfoParcel(final int major, final int minor, final boolean releaseBuild,
                             final boolean showReleaseLabel) {
        this(major, minor, releaseBuild, showReleaseLabel, false);
    }

    /**
     * @param major major version code
     * @param minor minor version code
     * @param releaseBuild selects the "0" suffix of the version name
     * @param showReleaseLabel selects the "2" suffix instead of "1" when not a release build
     * @param testBuild stored as the test build flag
     */
    public VersionInfoParcel(final int major, final int minor, final boolean releaseBuild,
                             final boolean showReleaseLabel, final boolean testBuild) {
        // Example: major 3, minor 7, not a release build, label shown gives afma-sdk-a-v3.7.2; a
        // release build ends in .0 whatever the label flag says.
        this(
                "afma-sdk-a-v"
                        + major
                        + "."
                        + minor
                        + "."
                        + (releaseBuild ? "0" : (showReleaseLabel ? "2" : "1")),
                major,
                minor,
                releaseBuild,
                testBuild);
    }

    VersionInfoParcel(final String versionName, final int major, final int minor,
                              final boolean releaseBuild, final boolean testBuild) {
    this.versionName = versionName;
    this.major = major;
    this.minor = minor;
    this.releaseBuild = releaseBuild;
    this.testBuild = testBuild;
  }

    /**
     * Passes the same number as both major and minor with a release build, so the name ends in .0.
     */
    public static VersionInfoParcel createDefault(){
        int majorVersion = 12451000;
        return new VersionInfoParcel(majorVersion, majorVersion, true);
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // beginObject returns the header position that finishObject needs, so every field write
        // must sit between the two calls.
        final int start = ParcelWriter.beginObject(out);
        ParcelWriter.writeString(out, 2, this.versionName, false);
        ParcelWriter.writeInt(out, 3, this.major);
        ParcelWriter.writeInt(out, 4, this.minor);
        ParcelWriter.writeBoolean(out, 5, this.releaseBuild);
        ParcelWriter.writeBoolean(out, 6, this.testBuild);
        ParcelWriter.finishObject(out, start);
    }


}
