// Stand-in for the sticker pack of the emojicon panel library the app embeds minified, which no registry serves: a named pack with its icon and sticker image urls.
package github.ankushsachdeva.emojicon;

import java.util.List;

public class StickerPack {
    private final String name;
    private final String iconUrl;
    private final List<String> stickerUrls;

    public StickerPack(String name, String iconUrl, List<String> stickerUrls) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.stickerUrls = stickerUrls;
    }

    public String getName() {
        return name;
    }
}
