package com.tencent.bugly.crashreport.common.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the crash-report library's library/plugin info (outside code, not the real
 * library): a holder of three texts. The project puts it in a Bundle that goes through a Parcel,
 * so it is Parcelable.
 */
public class b implements Parcelable {
    /** Name. */
    public String a;
    /** Version. */
    public String b;
    /** Id. */
    public String c;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
    }

    public static final Parcelable.Creator<b> CREATOR = new Parcelable.Creator<b>() {
        public b createFromParcel(Parcel source) {
            b info = new b();
            info.a = source.readString();
            info.b = source.readString();
            info.c = source.readString();
            return info;
        }

        public b[] newArray(int size) {
            return new b[size];
        }
    };
}
