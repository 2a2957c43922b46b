// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: the pattern of the emoji characters the panel inserts.
package github.ankushsachdeva.emojicon;

import java.util.regex.Pattern;

public final class Emojis {

    private static final Pattern EMOJI = Pattern.compile("[\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}]");

    private Emojis() {
    }

    public static Pattern getPattern() {
        return EMOJI;
    }
}
