/*
 * Round-trips an Intent through Java serialization. SerializableIntent wraps it, Serializers turns
 * it into bytes and back, and the action and a string extra must survive.
 */
package ru.pelraro.utils.serialization;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializableIntentTest {

    @Test
    public void intentSurvivesJavaSerialization() {
        Intent intent = new Intent("ru.pelraro.SYNC").putExtra("account", "a@b.c");
        // Intent is Parcelable but not Serializable, so it has to be wrapped.
        byte[] bytes = Serializers.toByteArray(new SerializableIntent(intent));

        Intent restored = ((SerializableIntent) Serializers.fromByteArray(bytes)).value();

        assertEquals("ru.pelraro.SYNC", restored.getAction());
        assertEquals("a@b.c", restored.getStringExtra("account"));
    }
}
