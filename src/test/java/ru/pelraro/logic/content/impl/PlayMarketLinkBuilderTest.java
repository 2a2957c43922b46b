/*
 * Checks that the builder's intent for a package name, built in a bare Robolectric application, is
 * a view intent on the web details URL with the package name as its id parameter.
 */
package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayMarketLinkBuilderTest {

    @Test
    public void withoutMarketTheWebLinkIsOpened() {
        Intent intent = new PlayMarketLinkBuilder(RuntimeEnvironment.getApplication()).createIntent("ru.example.app");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ru.example.app", intent.getDataString());
    }
}
