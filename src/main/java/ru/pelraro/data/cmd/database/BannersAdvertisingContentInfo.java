package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Advertising;

/**
 * Banners for an ad location: those for the message's participants (matched as the sender) and
 * with parallax images matching the mail list size, when given. The size is kept in portrait
 * terms: a landscape screen's sides are swapped.
 */
public class BannersAdvertisingContentInfo extends AdvertisingContentInfo {

    private static final long serialVersionUID = 1L;

    private String participants;
    private Advertising.MailListSize mailListSize;

    public BannersAdvertisingContentInfo(AdLocation location) {
        super(location);
    }

    public BannersAdvertisingContentInfo withParticipants(String participants) {
        this.participants = participants;
        return this;
    }

    public BannersAdvertisingContentInfo withMailListSize(int width, int height, ScreenOrientation orientation) {
        mailListSize = orientation == ScreenOrientation.LANDSCAPE
                ? new Advertising.MailListSize(height, width)
                : new Advertising.MailListSize(width, height);
        return this;
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitBanners(location, null, null, participants, mailListSize);
    }

    public enum ScreenOrientation {
        PORTRAIT,
        LANDSCAPE
    }
}
