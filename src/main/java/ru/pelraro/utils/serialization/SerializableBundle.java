/*
 * Wraps a Bundle as the bytes of a Parcel it was written to. Each call to value rebuilds a new
 * Bundle from those bytes.
 */
package ru.pelraro.utils.serialization;

import android.os.Bundle;
import android.os.Parcel;

import java.io.Serializable;

/**
 * A bundle kept as its parcel bytes, so that it can be stored in work parameters.
 */
public class SerializableBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] parcelBytes;

    public SerializableBundle(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcelBytes = parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public Bundle value() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(parcelBytes, 0, parcelBytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // the bundle is read.
            parcel.setDataPosition(0);
            return parcel.readBundle(SerializableBundle.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
