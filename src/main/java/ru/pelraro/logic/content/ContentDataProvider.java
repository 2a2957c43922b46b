package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

/**
 * What an ad request tells about the content the ad is shown beside: the app's web store page.
 */
public class ContentDataProvider {

    private final Context context;

    public ContentDataProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getContentUrl() {
        return context.getString(R.string.play_market_web_link_template, context.getPackageName());
    }
}
