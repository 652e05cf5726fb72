package app.analytics;

import android.os.Build;

import com.appbrain.d.IntArrayList;
import com.appbrain.d.IntList;
import com.appbrain.d.MutableListBase;
import com.appbrain.d.ProtoPayload;

/**
 * Builder for {@link DeviceInfo}. Each setter marks its field as present in one of the
 * message's two bit fields before storing the value. Most String setters reject null.
 */
public final class DeviceInfoBuilder extends ProtoPayload {

    /**
     * Starts from the default instance. Every setter calls copyOnWrite before its first write.
     */
    public DeviceInfoBuilder() {
        super(DeviceInfo.getDefaultInstance());
    }

    /**
     * value.getClass() is the null check here and in the other String setters that call it. A null
     * throws NullPointerException before the presence bit or the field is written, so that field
     * keeps its earlier value and bit.
     */
    public final void setStringField4(String value) {
        // copyOnWrite must run before this.instance is read, so the writes below land on the
        // instance it leaves in place rather than on one read earlier.
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        // In bitField0, bit n marks field n for fields 0 to 31. Field 4 therefore maps to bit 4,
        // which is 0x10. Setting the bit again is harmless because OR is idempotent.
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x10);
        DeviceInfo.setStringField4(message, value);
    }

    /**
     * Takes no argument and always stores the same constant. The presence bit is 0x400000 in
     * bitField1, which is field 54.
     */
    public final void setVersion() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x400000);
        DeviceInfo.setVersion(message, 20260706);
    }

    /**
     * In bitField1, bit (n - 32) marks field n from 32 upward. Field 45 maps to bit 13, which is
     * 0x2000. Field 60 maps to bit 28, which is 0x10000000.
     */
    public final void setIntField45(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x2000);
        // A second call overwrites the stored value and leaves the presence bit set. The same
        // holds for every scalar setter here.
        DeviceInfo.setIntField45(message, value);
    }

    public final void setLongField42(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x400);
        DeviceInfo.setLongField42(message, value);
    }

    public final void setStringField27(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x8000000);
        DeviceInfo.setStringField27(message, value);
    }

    /**
     * Build.MODEL is read before copyOnWrite, but its null check runs after it. A null model
     * therefore throws after the copy is made, with neither the field nor its bit written.
     */
    public final void setModel() {
        String model = Build.MODEL;
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        model.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x2000);
        DeviceInfo.setModel(message, model);
    }

    public final void setIntField47(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x8000);
        DeviceInfo.setIntField47(message, value);
    }

    public final void setLongField43(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x800);
        DeviceInfo.setLongField43(message, value);
    }

    public final void setStringField28(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x10000000);
        DeviceInfo.setStringField28(message, value);
    }

    /**
     * Only ever stores true. No setter in this builder clears this field or its presence bit; the
     * same applies to setBooleanField32 and setBooleanField34.
     */
    public final void setBooleanField40() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x100);
        DeviceInfo.setBooleanField40(message, true);
    }

    public final void setIntField48(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x10000);
        DeviceInfo.setIntField48(message, value);
    }

    public final void setLongField1(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 2);
        DeviceInfo.setLongField1(message, value);
    }

    public final void setStringField41(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x200);
        DeviceInfo.setStringField41(message, value);
    }

    public final void setBooleanField34() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 4);
        DeviceInfo.setBooleanField34(message, true);
    }

    public final void setIntField18(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x40000);
        DeviceInfo.setIntField18(message, value);
    }

    public final void setLongField44(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x1000);
        DeviceInfo.setLongField44(message, value);
    }

    public final void setStringField55(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x800000);
        DeviceInfo.setStringField55(message, value);
    }

    /**
     * Stores Build.DEVICE in the phone-model field, bit 11 (0x800) of bitField0. A null value
     * throws after copyOnWrite has run.
     */
    public final void setPhoneModel() {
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
        DeviceInfo.setIntField56(message, value);
    }

    public final void setStringField35(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 8);
        DeviceInfo.setStringField35(message, value);
    }

    /**
     * Stores Build.PRODUCT, bit 14 (0x4000) of bitField0. It is null-checked after copyOnWrite, as
     * in setModel.
     */
    public final void setProduct() {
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
        DeviceInfo.setIntField7(message, value);
    }

    public final void setStringField5(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x20);
        DeviceInfo.setStringField5(message, value);
    }

    public final void setBooleanField32() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 1);
        DeviceInfo.setBooleanField32(message, true);
    }

    public final void setIntField21(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x200000);
        DeviceInfo.setIntField21(message, value);
    }

    public final void setStringField12(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x1000);
        DeviceInfo.setStringField12(message, value);
    }

    /**
     * Stores Build.VERSION.RELEASE, bit 6 (0x40) of bitField0. It is null-checked after
     * copyOnWrite, as in setModel.
     */
    public final void setOsVersion() {
        String versionRelease = Build.VERSION.RELEASE;
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        versionRelease.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x40);
        DeviceInfo.setOsVersion(message, versionRelease);
    }

    public final void setIntField23(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x800000);
        DeviceInfo.setIntField23(message, value);
    }

    public final void setStringField16(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x10000);
        DeviceInfo.setStringField16(message, value);
    }

    public final void setIntField25(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x2000000);
        DeviceInfo.setIntField25(message, value);
    }

    public final void setIntField17(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x20000);
        DeviceInfo.setIntField17(message, value);
    }

    public final void setStringField9(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x200);
        DeviceInfo.setStringField9(message, value);
    }

    public final void setIntField24(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x1000000);
        DeviceInfo.setIntField24(message, value);
    }

    public final void setFloatField38(float value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x40);
        DeviceInfo.setFloatField38(message, value);
    }

    public final void setStringField10(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x400);
        DeviceInfo.setStringField10(message, value);
    }

    /**
     * This is a repeated field, so the id is appended rather than replaced, and no presence bit is
     * set. Adding the same id twice stores it twice.
     */
    public final void addPackageId(int packageId) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        // The list is fetched again after a possible replacement, so the add goes to the mutable
        // copy and not to the immutable original.
        IntList packageIds = DeviceInfo.getPackageIdList(message);
        // An immutable list is replaced by a mutable copy with doubled capacity before adding.
        if (!((MutableListBase) packageIds).isMutable) {
            // With 5 stored ids, the copy asks for capacity 10. With an empty list, it asks for
            // capacity 0.
            IntArrayList list = (IntArrayList) packageIds;
            DeviceInfo.setPackageIdList(message, list.mutableCopyWithCapacity(list.size * 2));
        }
        ((IntArrayList) DeviceInfo.getPackageIdList(message)).addInt(packageId);
    }

    public final void setIntField26(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x4000000);
        DeviceInfo.setIntField26(message, value);
    }

    public final void setLongField19(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x80000);
        DeviceInfo.setLongField19(message, value);
    }

    public final void setIntField53(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x200000);
        DeviceInfo.setIntField53(message, value);
    }

    public final void setIntField57(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x2000000);
        DeviceInfo.setIntField57(message, value);
    }

    public final void setIntField22(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x400000);
        DeviceInfo.setIntField22(message, value);
    }

    public final void setFloatField39(float value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x80);
        DeviceInfo.setFloatField39(message, value);
    }

    public final void setIntField59(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x8000000);
        DeviceInfo.setIntField59(message, value);
    }

    public final void setIntField51(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x80000);
        DeviceInfo.setIntField51(message, value);
    }

    public final void setIntField8(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x100);
        DeviceInfo.setIntField8(message, value);
    }

    public final void setIntField50(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x40000);
        DeviceInfo.setIntField50(message, value);
    }

    public final void setStringField33(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 2);
        DeviceInfo.setStringField33(message, value);
    }

    public final void setIntField49(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x20000);
        DeviceInfo.setIntField49(message, value);
    }

    /**
     * Read-only, so it skips copyOnWrite and reads the current instance as it stands.
     */
    public final int getFlags() {
        return DeviceInfo.getFlags((DeviceInfo) instance);
    }

    public final void setIntField60(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x10000000);
        DeviceInfo.setIntField60(message, value);
    }

    public final void setIntField20(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x100000);
        DeviceInfo.setIntField20(message, value);
    }

    public final void setIntField29(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x20000000);
        DeviceInfo.setIntField29(message, value);
    }

    public final void setLongField0(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 1);
        DeviceInfo.setLongField0(message, value);
    }

    public final void setIntField52(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x100000);
        DeviceInfo.setIntField52(message, value);
    }

    public final void setStringField2(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 4);
        DeviceInfo.setStringField2(message, value);
    }

    public final void setIntField30(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x40000000);
        DeviceInfo.setIntField30(message, value);
    }

    public final void setLongField58(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x4000000);
        DeviceInfo.setLongField58(message, value);
    }

    public final void setStringField3(String value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        value.getClass();
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 8);
        DeviceInfo.setStringField3(message, value);
    }

    /**
     * Tests the same bit that setFloatField38 sets. It is therefore true after any call, including
     * one that stores 0.0f.
     */
    public final boolean hasFloatField38() {
        return (DeviceInfo.getBitField1((DeviceInfo) instance) & 0x40) != 0;
    }

    /**
     * Always stores the fixed value 204 into field 15. The presence bit is 0x8000 in bitField0.
     */
    public final void setIntField15To204() {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x8000);
        DeviceInfo.setIntField15(message, 204);
    }

    public final void setIntField46(int value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField1(message, DeviceInfo.getBitField1(message) | 0x4000);
        DeviceInfo.setIntField46(message, value);
    }

    /**
     * Field 31 maps to bit 31 (0x80000000), which is the sign bit. Once it is set, bitField0 is
     * negative, so test presence bits with != 0, never with > 0.
     */
    public final void setLongField31(long value) {
        copyOnWrite();
        DeviceInfo message = (DeviceInfo) this.instance;
        DeviceInfo.setBitField0(message, DeviceInfo.getBitField0(message) | 0x80000000);
        DeviceInfo.setLongField31(message, value);
    }
}
