// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: the keyboard/panel height callbacks.
package github.ankushsachdeva.emojicon;

public final class HeightListeners {

    private HeightListeners() {
    }

    /** Told the bottom padding the panel needs below the content. */
    public interface BottomPaddingListener {
        void onBottomPaddingChanged(int bottomPadding);
    }

    /** Told when the soft keyboard opens (with its height) and closes. */
    public interface KeyboardListener {
        void onKeyboardOpened(int height);

        void onKeyboardClosed();
    }
}
