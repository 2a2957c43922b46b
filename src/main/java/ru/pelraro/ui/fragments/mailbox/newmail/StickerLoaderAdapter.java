package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import github.ankushsachdeva.emojicon.ImageLoader;

/**
 * Loads the sticker images of the emoji panel with the app's image loader, the sticker fitted
 * into its cell.
 */
public class StickerLoaderAdapter implements ImageLoader {

    private final Context context;

    public StickerLoaderAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(String url, ImageView target) {
        Glide.with(context).load(url).fitCenter().into(target);
    }
}
