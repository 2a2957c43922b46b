// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: the keyboard/panel height callbacks.
package github.ankushsachdeva.emojicon;

public final class f_2 {

    private f_2() {
    }

    /** Told the bottom padding the panel needs below the content. */
    public interface c {
        void a(int bottomPadding);
    }

    /** Told when the soft keyboard opens (with its height) and closes. */
    public interface f_3 {
        void a(int height);

        void b();
    }
}
