/*
 * Fills a link template with the caller's params and wraps the link in an ACTION_VIEW intent; the
 * native template is chosen when the store or an alternative store app is installed, and the web
 * template otherwise.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.utils.PlayMarketUtils;

/**
 * Builds Play Market view intents from the native or the web link template.
 */
public class PlayMarketLinkBuilder {

    private final Context context;


    public PlayMarketLinkBuilder(Context context) {
        // Only the application context is kept, so the builder does not hold on to an activity.
        this.context = context.getApplicationContext();
    }


    private static String format(String format, String params) {
        return String.format(format, params);
    }

    private String buildLink (String params) {
        int formatID;
        if (PlayMarketUtils.isMarketInstalled(context) || PlayMarketUtils.isAlternativeMarketInstalled(context)) {
            formatID = R.string.play_market_native_link_template;
        } else {
            formatID = R.string.play_market_web_link_template;
        }
        return format(context.getString(formatID), params);
    }

    public Intent createIntent(String params) {
        String link = buildLink(params);
        return createViewIntent(link);
    }

    public Intent createViewIntent(String linkString) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context such as
        // the application context kept here.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(linkString)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
