package ru.pelraro.ui.fragments.mailbox;

import android.content.SharedPreferences;

/**
 * The reader's settings that change how a letter shows.
 */
public final class MailViewPreferences {

    private MailViewPreferences() {
    }

    /**
     * The settings as they are now: when images load, and whether links open in the browser.
     */
    public static final class Snapshot {

        private final String showImages;
        private final boolean openLinksInBrowser;

        private Snapshot(String showImages, boolean openLinksInBrowser) {
            this.showImages = showImages;
            this.openLinksInBrowser = openLinksInBrowser;
        }

        public static Snapshot from(SharedPreferences preferences) {
            return new Snapshot(preferences.getString("show_images_settings_pref", "WIFI"),
                    preferences.getBoolean("open_in_browser", false));
        }

        @Override
        public String toString() {
            return "showImages=" + showImages + ", openLinksInBrowser=" + openLinksInBrowser;
        }
    }
}
