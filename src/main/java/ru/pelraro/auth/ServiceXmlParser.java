/*
 * Turns a services xml resource into a list of mail service constants, keeping document order.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a services xml resource: {@code <service name="MAILRU"/>} entries, in screen order, each
 * naming an EmailServiceResources.MailServiceResources constant.
 */
public class ServiceXmlParser {

    private final Context context;

    public ServiceXmlParser(Context context) {
        this.context = context;
    }

    /**
     * Walks the pull events to END_DOCUMENT; only start tags named service count, whatever their
     * nesting, e.g. two service tags MAILRU then another give a two-element list.
     */
    public List<EmailServiceResources.MailServiceResources> parse(int xmlResId) {
        List<EmailServiceResources.MailServiceResources> services = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "service".equals(parser.getName())) {
                    // Enum.valueOf throws for an unknown name and for a missing name attribute;
                    // neither is caught here.
                    services.add(EmailServiceResources.MailServiceResources.valueOf(parser.getAttributeValue(null, "name")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Services xml can't be read", e);
        } finally {
            // Runs on every path, so the parser is released even when valueOf throws.
            parser.close();
        }
        return services;
    }
}
