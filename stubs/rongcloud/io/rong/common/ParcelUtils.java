// Stand-in for the RongCloud IM SDK (io.rong.common.ParcelUtils): helpers that write and read a nullable string in a Parcel.
package io.rong.common;

import android.os.Parcel;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Writes a presence flag, then the string when present, so null survives the round trip. */
    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeString(value);
        }
    }

    /** Reads what {@link #writeToParcel(Parcel, String)} wrote. */
    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}
