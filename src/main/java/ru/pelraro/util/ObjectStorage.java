package ru.pelraro.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects for the application's lifetime under int keys, so a screen can name an object in
 * an intent (as text) and another screen can look it up.
 */
public class ObjectStorage {

    private static ObjectStorage instance;

    private final Map<Integer, Object> objects = new HashMap<>();
    private int nextKey = 1;

    public static synchronized ObjectStorage from(Context context) {
        if (instance == null) {
            instance = new ObjectStorage();
        }
        return instance;
    }

    /**
     * Stores the object under a new key and returns the key.
     */
    public synchronized Integer register(Object object) {
        int key = nextKey++;
        objects.put(key, object);
        return key;
    }

    /**
     * The object stored under the key, or null.
     */
    public synchronized Object get(int key) {
        return objects.get(key);
    }
}
