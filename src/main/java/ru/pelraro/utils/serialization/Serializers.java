/*
 * Turns a Serializable into Java serialization bytes and back. A write failure becomes an
 * IllegalStateException, while reading answers null for null, malformed or unknown-class input.
 */
package ru.pelraro.utils.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from byte arrays (for extras that outlive the process).
 */
public final class Serializers {

    private Serializers() {
    }

    public static byte[] toByteArray(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The object stream is closed before the bytes are taken, so its buffered tail is flushed
        // into the array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serialize " + object, e);
        }
        return bytes.toByteArray();
    }

    /**
     * Returns null for null or unreadable bytes.
     */
    public static Object fromByteArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A stored null also comes back as null, so callers cannot tell it from unreadable
            // bytes.
            return null;
        }
    }
}
