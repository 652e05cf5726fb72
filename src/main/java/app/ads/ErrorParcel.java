/*
 * Parcelable carrier of an error message and code that converts back into AdException. Parcel
 * field ids 1 and 2 are shared with ErrorParcelCreator.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.Xu0;
import com.google.android.gms.internal.ads.vd0;

import Z0.a1_2;

public final class ErrorParcel extends w1.a_2 {
    public static final Parcelable.Creator<ErrorParcel> CREATOR = new ErrorParcelCreator();
    public final int errorCode;
    public final String message;

    ErrorParcel(String str, int i) {
        // A null message is stored as "", so message is never null after construction.
        if (str == null) {
            str = "";
        }
        this.message = str;
        this.errorCode = i;
    }

    public static ErrorParcel fromThrowable(Throwable th) {
        a1_2 a = vd0.a(th);
        // When Xu0.c(th.getMessage()) is true, the message comes from a.b instead. The code is
        // always a.a.
        return new ErrorParcel(Xu0.c(th.getMessage()) ? a.b : th.getMessage(), a.a);
    }

    public final AdException toException() {
        return new AdException(this.message, this.errorCode);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        String str = this.message;
        int a = w1.c_2.a(parcel);
        // Ids 1 for message and 2 for errorCode must match what ErrorParcelCreator switches on.
        w1.c_2.n(parcel, 1, str, false);
        w1.c_2.h(parcel, 2, this.errorCode);
        w1.c_2.b(parcel, a);
    }
}
