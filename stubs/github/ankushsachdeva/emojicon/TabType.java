// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: the panel's two tabs.
package github.ankushsachdeva.emojicon;

public enum TabType {
    SMILES,
    STICKERS
}
