/*
 * Fills a DeviceInfo message one field at a time. Each set method calls copyOnWrite, casts the
 * inherited instance to DeviceInfo, ORs a presence bit into bitField0 or bitField1, and then
 * stores the value through a static DeviceInfo setter. Some setters take no argument: they store a
 * value read from android.os.Build, a fixed constant, or true. addPackageId grows a repeated int
 * list and sets no presence bit. getFlags and hasFloatField38 read the instance without copying
 * it.
 */
package app.analytics;

import android.os.Build;

import com.appbrain.d.b0_2;
import com.appbrain.d.f_2;
import com.appbrain.d.s0_2;
import com.appbrain.d.ProtoPayload;

/**
 * Builder for {@link DeviceInfo}. Each setter marks its field as present in one of the
 * message's two bit fields before storing the value. Most String setters reject null.
 */
public final class DeviceInfoBuilder extends ProtoPayload {

    /**
     * Fields whose setter is never called keep the values of DeviceInfo.getDefaultInstance(),
     * which is passed to the superclass here.
     */
    public DeviceInfoBuilder() {
        super(DeviceInfo.getDefaultInstance());
    }

    public final void setStringField4(String value) {
        // copyOnWrite runs before this.instance is read and cast. The cast and every write below
        // then act on the reference that call leaves in place. Every mutator in this builder keeps
        // this order.
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        // getClass() is called only for its NullPointerException on a null value. It throws before
        // any presence bit or field is touched, although copyOnWrite has already run.
        value.getClass();
        // The OR keeps bits set earlier. For example, with bitField0 at 0x2 after setLongField1,
        // 0x2 | 0x10 gives 0x12. Calling this setter a second time leaves the bit set and
        // overwrites the stored string.
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x10);
        DeviceInfo.setAppVersion(message, value);
    }

    /**
     * Takes no argument. It always sets bit 0x400000 of bitField1 and stores the literal constant
     * on the last line, so the caller cannot choose the value.
     */
    public final void setVersion() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x400000);
        DeviceInfo.setBuildDate(message, 20260706);
    }

    /**
     * Mask 0x2000 goes into bitField1 here. setModel uses the same mask in bitField0, so the two
     * presence flags are separate bits and do not collide.
     */
    public final void setIntField45(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x2000);
        DeviceInfo.setAppsInstalled7D(message, value);
    }

    /**
     * Long values are stored unchanged. Only the presence bit 0x400 in bitField1 records that this
     * field was set.
     */
    public final void setLongField42(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x400);
        DeviceInfo.setSessionStartTime(message, value);
    }

    public final void setStringField27(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x8000000);
        DeviceInfo.setCarrier(message, value);
    }

    public final void setModel() {
        // Build.MODEL is read before copyOnWrite. If it is null, the getClass check below throws
        // after the copy has already been made, and no bit is set.
        String model = Build.MODEL;
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        model.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x2000);
        DeviceInfo.setHumanModel(message, model);
    }

    public final void setIntField47(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x8000);
        DeviceInfo.setBatteryPercentage(message, value);
    }

    public final void setLongField43(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x800);
        DeviceInfo.setSessionTimeActive(message, value);
    }

    public final void setStringField28(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x10000000);
        DeviceInfo.setExtraString(message, value);
    }

    /**
     * Like the other no-argument boolean setters, this only ever stores true. Nothing in this
     * builder stores false or clears bit 0x100 again.
     */
    public final void setBooleanField40() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x100);
        DeviceInfo.setIsCoppa(message, true);
    }

    public final void setIntField48(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x10000);
        DeviceInfo.setFlags(message, value);
    }

    public final void setLongField1(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        // Mask 2 is the bit just above setLongField0's 0x1, in the same bitField0 word.
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 2);
        DeviceInfo.setTimestamp(message, value);
    }

    public final void setStringField41(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        // Null is rejected here as in most string setters, before bit 0x200 of bitField1 is set.
        value.getClass();
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x200);
        DeviceInfo.setInstallId(message, value);
    }

    /**
     * Bit 4 of bitField1 is set together with a stored true. No overload accepts false.
     */
    public final void setBooleanField34() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 4);
        DeviceInfo.setLimitAdTracking(message, true);
    }

    public final void setIntField18(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x40000);
        DeviceInfo.setInitsCalled(message, value);
    }

    public final void setLongField44(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x1000);
        DeviceInfo.setTotalTimeActive(message, value);
    }

    /**
     * Unlike most string setters, this one has no getClass check. A null value is handed to
     * setInstallReferrer after bit 0x800000 of bitField1 has been set.
     */
    public final void setStringField55(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x800000);
        DeviceInfo.setInstallReferrer(message, value);
    }

    public final void setPhoneModel() {
        // Build.DEVICE, not Build.MODEL, is what ends up in setPhoneModel, under bit 0x800 of
        // bitField0. Its null check follows copyOnWrite, as in setModel.
        String phoneModel = Build.DEVICE;
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        phoneModel.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x800);
        DeviceInfo.setPhoneModel(message, phoneModel);
    }

    public final void setIntField56(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x1000000);
        DeviceInfo.setInstallBeginTimestamp(message, value);
    }

    public final void setStringField35(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 8);
        DeviceInfo.setInstallerPackage(message, value);
    }

    public final void setProduct() {
        // Build.PRODUCT is read first and null-checked after copyOnWrite. The bit is 0x4000 of
        // bitField0.
        String product = Build.PRODUCT;
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        product.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x4000);
        DeviceInfo.setProduct(message, product);
    }

    public final void setIntField7(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x80);
        DeviceInfo.setInstallTime(message, value);
    }

    public final void setStringField5(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x20);
        DeviceInfo.setLanguage(message, value);
    }

    /**
     * Bit 1 of bitField1 is the lowest bit of that word. It is paired with a stored true for
     * setTestMode.
     */
    public final void setBooleanField32() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 1);
        DeviceInfo.setTestMode(message, true);
    }

    public final void setIntField21(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x200000);
        DeviceInfo.setKbFree(message, value);
    }

    public final void setStringField12(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x1000);
        DeviceInfo.setManufacturer(message, value);
    }

    public final void setOsVersion() {
        // Build.VERSION.RELEASE is read before copyOnWrite, and a null value throws at the
        // getClass check below.
        String versionRelease = Build.VERSION.RELEASE;
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        versionRelease.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x40);
        DeviceInfo.setVersionRelease(message, versionRelease);
    }

    public final void setIntField23(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x800000);
        DeviceInfo.setNetworkStatus(message, value);
    }

    /**
     * No getClass check runs here either. A null value reaches setMarketRef with bit 0x10000 of
     * bitField0 already set.
     */
    public final void setStringField16(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x10000);
        DeviceInfo.setMarketRef(message, value);
    }

    public final void setIntField25(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x2000000);
        DeviceInfo.setOfferwallClicks(message, value);
    }

    public final void setIntField17(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x20000);
        DeviceInfo.setUpdatePingNo(message, value);
    }

    public final void setStringField9(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x200);
        DeviceInfo.setNetworkCountry(message, value);
    }

    public final void setIntField24(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x1000000);
        DeviceInfo.setOfferwallImps(message, value);
    }

    /**
     * The float is stored unchanged, with presence bit 0x40 of bitField1. hasFloatField38 tests
     * exactly this bit.
     */
    public final void setFloatField38(float value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x40);
        DeviceInfo.setLatitude(message, value);
    }

    public final void setStringField10(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x400);
        DeviceInfo.setSimCountry(message, value);
    }

    /**
     * Appends to the repeated list that DeviceInfo.getFraudValues returns. Unlike the scalar
     * setters, it sets no bit in bitField0 or bitField1.
     */
    public final void addPackageId(int packageId) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        // packageIds is used only for the flag test below. The add re-reads the field through
        // getFraudValues, so it reaches the replacement list whenever one was stored.
        s0_2 packageIds = DeviceInfo.getFraudValues(message);
        // An immutable list is replaced by a mutable copy with doubled capacity before adding.
        if (!((f_2) packageIds).a) {
            b0_2 list = (b0_2) packageIds;
            // The argument to g is twice the current size. For an empty list that is 0 × 2 = 0,
            // and for five ids it is 10.
            DeviceInfo.setFraudValues(message, list.g(list.size() * 2));
        }
        ((b0_2) DeviceInfo.getFraudValues(message)).addInt(packageId);
    }

    public final void setIntField26(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x4000000);
        DeviceInfo.setOfferwallInstalls(message, value);
    }

    public final void setLongField19(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x80000);
        DeviceInfo.setApkInstallTimeSec(message, value);
    }

    public final void setIntField53(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x200000);
        DeviceInfo.setOpenGlVersion(message, value);
    }

    public final void setIntField57(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x2000000);
        DeviceInfo.setReferrerClickTimestamp(message, value);
    }

    public final void setIntField22(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x400000);
        DeviceInfo.setScreenDensity(message, value);
    }

    /**
     * Uses bit 0x80 of bitField1, the bit right above setFloatField38's 0x40. No has-method for
     * this bit appears in this builder.
     */
    public final void setFloatField39(float value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x80);
        DeviceInfo.setLongitude(message, value);
    }

    public final void setIntField59(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x8000000);
        DeviceInfo.setScreenFlags(message, value);
    }

    public final void setIntField51(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x80000);
        DeviceInfo.setScreenHeightDp(message, value);
    }

    public final void setIntField8(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x100);
        DeviceInfo.setAllAppCount(message, value);
    }

    public final void setIntField50(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x40000);
        DeviceInfo.setScreenWidthDp(message, value);
    }

    /**
     * Mask 2 in bitField1 is separate from setLongField1's mask 2 in bitField0. The getClass check
     * rejects null before either bit word changes.
     */
    public final void setStringField33(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 2);
        DeviceInfo.setAdvertiserId(message, value);
    }

    public final void setIntField49(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x20000);
        DeviceInfo.setSupportedAbis(message, value);
    }

    /**
     * Reads the current instance without copyOnWrite. It returns whatever setIntField48 last
     * stored, or the default instance's value if that setter was never called.
     */
    public final int getFlags() {
        return DeviceInfo.getFlags((DeviceInfo) instance);
    }

    /**
     * Bit 0x10000000 is the highest mask any method here sets in bitField1. Masks 0x10 and 0x20 of
     * that word are not set by any method here.
     */
    public final void setIntField60(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x10000000);
        DeviceInfo.setTargetSdkVersion(message, value);
    }

    public final void setIntField20(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x100000);
        DeviceInfo.setAndroidMarketVer(message, value);
    }

    public final void setIntField29(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x20000000);
        DeviceInfo.setTimezoneOffset(message, value);
    }

    /**
     * 0x1 is the lowest bit of bitField0. Together with the other setters, every one of its 32
     * bits, from 0x1 up to 0x80000000, is assigned here.
     */
    public final void setLongField0(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 1);
        DeviceInfo.setElapsedRealtime(message, value);
    }

    public final void setIntField52(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x100000);
        DeviceInfo.setTotalRamMb(message, value);
    }

    public final void setStringField2(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 4);
        DeviceInfo.setAndroidId(message, value);
    }

    public final void setIntField30(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x40000000);
        DeviceInfo.setAndroidSdkInt(message, value);
    }

    public final void setLongField58(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x4000000);
        DeviceInfo.setExperimentSeed(message, value);
    }

    public final void setStringField3(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 8);
        DeviceInfo.setAppPackage(message, value);
    }

    /**
     * Tests only presence bit 0x40 of bitField1. A latitude of 0.0f set through setFloatField38
     * therefore still counts as present, because the check never looks at the stored float.
     */
    public final boolean hasFloatField38() {
        return (DeviceInfo.getBitField1((DeviceInfo) instance) & 0x40) != 0;
    }

    /**
     * Takes no argument and always stores 204 through setAdSdkVersion, with bit 0x8000 of
     * bitField0.
     */
    public final void setIntField15To204() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x8000);
        DeviceInfo.setAdSdkVersion(message, 204);
    }

    /**
     * Bit 0x4000 of bitField1 sits next to setIntField45's 0x2000. Each int count is stored as
     * passed, with no range check.
     */
    public final void setIntField46(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x4000);
        DeviceInfo.setAppsInstalled30D(message, value);
    }

    /**
     * The literal 0x80000000 is the int sign bit, Integer.MIN_VALUE. After this call bitField0
     * reads as negative, yet the OR still sets only that top bit: 0x3 | 0x80000000 = 0x80000003.
     * bitField0 has no free bit left, so a new presence bit must go in bitField1.
     */
    public final void setLongField31(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x80000000);
        DeviceInfo.setOldestAppS(message, value);
    }
}
