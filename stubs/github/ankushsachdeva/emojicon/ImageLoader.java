// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: how the panel and the emoji edit text get an emoji or sticker image from its url.
package github.ankushsachdeva.emojicon;

import android.widget.ImageView;

public interface ImageLoader {
    void load(String url, ImageView target);
}
