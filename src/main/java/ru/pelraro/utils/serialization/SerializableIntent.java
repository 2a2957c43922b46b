/*
 * Keeps an Intent as the bytes of the Parcel it wrote itself into. Each call to value builds a new
 * Intent from those bytes through Intent.CREATOR.
 */
package ru.pelraro.utils.serialization;

import android.content.Intent;
import android.os.Parcel;

import java.io.Serializable;

/**
 * An intent kept as its parcel bytes, so that it can be stored in work parameters.
 */
public class SerializableIntent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] parcelBytes;

    public SerializableIntent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcelBytes = parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public Intent value() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(parcelBytes, 0, parcelBytes.length);
            parcel.setDataPosition(0);
            // Intent.CREATOR reads the fields in the order writeToParcel wrote them, starting from
            // the position 0 set above.
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
