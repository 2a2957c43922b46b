/*
 * Reads a JSON payload from the data query parameter of a URL matching the internal success
 * prefix. It parses the payload into an AttachMoney and hands it to the listener. A parse failure
 * goes to the listener's error callback instead, and is then logged.
 */
package ru.pelraro.ui.webview.bridge;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.AttachMoneyParser;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SuccessHandler")
public class SuccessHandler extends UrlPrefixHandler<SuccessHandler.SuccessListener> {

    private static final Log log = Log.getLog(SuccessHandler.class);

    public SuccessHandler(SuccessListener listener) {
        super(listener);
    }

    @Override
    public void onPageUrl(String url) {
        AttachMoneyParser.JsonParser moneyAttachParser = new AttachMoneyParser.JsonParser();
        Uri uri = Uri.parse(url);
        String rawData = uri.getQueryParameter("data");
        try {
            // A missing parameter is turned into a JSONException so it takes the same error path
            // as malformed JSON.
            if (rawData == null) {
                throw new JSONException("missing data parameter");
            }
            JSONObject json = new JSONObject(rawData);
            // Only JSONException is caught, so any other exception from the parser or the listener
            // propagates to the caller.
            AttachMoney money = moneyAttachParser.parse(json);
            getTarget().onMoneyAttached(money);
        } catch (JSONException ex) {
            getTarget().onParseError();
            log.e("error parsing money attach", ex);
        }
    }

    @Override
    protected List<String> getPrefixes() {
        return Collections.singletonList("internal-api://success");
    }

    public interface SuccessListener {
        void onMoneyAttached(AttachMoney money);
        void onParseError();
    }
}
