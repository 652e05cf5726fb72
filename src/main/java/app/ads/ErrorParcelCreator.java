/*
 * Rebuilds ErrorParcel from a parcel by reading tagged fields until the end position from
 * w1.b_2.v.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        // If id 1 or 2 is absent, the result keeps these defaults: a null message, which becomes
        // "", and code 0.
        int i = 0;
        int v = w1.b_2.v(parcel);
        while (parcel.dataPosition() < v) {
            int o = w1.b_2.o(parcel);
            int l = w1.b_2.l(o);
            if (l != 1) {
                if (l != 2) {
                    // Unknown field ids are skipped, so extra fields do not break reading. A
                    // repeated id keeps its last value.
                    w1.b_2.u(parcel, o);
                } else {
                    i = w1.b_2.q(parcel, o);
                }
            } else {
                str = w1.b_2.f(parcel, o);
            }
        }
        w1.b_2.k(parcel, v);
        return new ErrorParcel(str, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ErrorParcel[i];
    }
}
