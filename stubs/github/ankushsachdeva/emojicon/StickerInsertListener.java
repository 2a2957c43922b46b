// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: told of a sticker inserted from the panel.
package github.ankushsachdeva.emojicon;

public interface StickerInsertListener {
    void onStickerInserted(Sticker sticker);
}
