package ru.pelraro.data.cmd.database;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Which advertising content to load for an ad location. Each kind of content hands its own
 * selection criteria to the matching visitor method.
 */
public abstract class AdvertisingContentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final AdLocation location;

    protected AdvertisingContentInfo(AdLocation location) {
        this.location = location;
    }

    public abstract <T> T accept(Visitor<T> visitor);

    public interface Visitor<T> {
        /**
         * Null virtual emails, categories or sender mean no condition on them.
         */
        T visitBanners(AdLocation adLocation, Collection<String> virtualEmails,
                Collection<MailItemTransactionCategory> categories, String senderEmail,
                Advertising.MailListSize mailListSize);

        T visitInterstitial(AdLocation adLocation);
    }
}
