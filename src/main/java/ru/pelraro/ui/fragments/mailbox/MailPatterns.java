package ru.pelraro.ui.fragments.mailbox;

import java.util.regex.Pattern;

/**
 * Patterns of what a long press in a letter's text can hit.
 */
public final class MailPatterns {

    /**
     * The address of an image (a web URL of a picture file), which opens in the image viewer.
     */
    public static final Pattern ADDRESS = Pattern.compile(
            "(?i)^https?://\\S+\\.(png|jpe?g|gif|webp|bmp)([?#]\\S*)?$");

    private MailPatterns() {
    }
}
