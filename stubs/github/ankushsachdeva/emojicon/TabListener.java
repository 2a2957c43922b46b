// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: the host's tab buttons, told which tab the panel shows.
package github.ankushsachdeva.emojicon;

public interface TabListener {
    void onTabSelected(TabType type);
}
