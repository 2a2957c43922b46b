package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import github.ankushsachdeva.emojicon.ImageLoader;

/**
 * Loads the emoji images of the letter body and the emoji panel with the app's image loader.
 */
public class EmojiImageLoaderAdapter implements ImageLoader {

    private final Context context;

    public EmojiImageLoaderAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(String url, ImageView target) {
        Glide.with(context).load(url).into(target);
    }
}
