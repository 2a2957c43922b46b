/*
 * Turns advertising content requests into database select commands. Banners get a query on the
 * location type for BannersContent, narrowed by virtual email and category conditions when those
 * collections are given, plus a filter chain of parallax by list size, optional sender regex and
 * the location's own filter; interstitials get a plain type query for Interstitial. Both commands
 * take the stored context.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.data.cmd.database.AdLocationFilter;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.CategoriesCondition;
import ru.pelraro.data.cmd.database.ContentFilter;
import ru.pelraro.data.cmd.database.FilterChain;
import ru.pelraro.data.cmd.database.FilteredQuery;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectInterstitial;
import ru.pelraro.data.cmd.database.TypeQuery;
import ru.pelraro.data.cmd.database.VirtualEmailsCondition;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectAdvertisingCommandVisitor")
public class SelectAdvertisingCommandVisitor implements AdvertisingContentInfo.Visitor<Command<?, ?>> {

    private static final Log LOG = Log.getLog(SelectAdvertisingCommandVisitor.class);
    private final Context context;

    public SelectAdvertisingCommandVisitor(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, ?> visitBanners(AdLocation adLocation, Collection<String> virtualEmails, Collection<MailItemTransactionCategory> categories, String senderEmail, Advertising.MailListSize mailListSize) {
        FilteredQuery query = new FilteredQuery(new TypeQuery<>(adLocation.getType(), BannersContent.class));
        // A null collection adds no condition, so banners are not narrowed on that field.
        if (virtualEmails != null) {
            query.addCondition(new VirtualEmailsCondition(virtualEmails));
        }
        if (categories != null) {
            query.addCondition(new CategoriesCondition(categories));
        }
        // Filters are added in this order: parallax by list size, then sender, then the location
        // filter.
        FilterChain filter = FilterChain.of(new ParallaxBannerFilter(mailListSize));
        // With no sender email, banners are not filtered by sender.
        if (senderEmail != null) {
            filter.add(new SenderRegexFilter(senderEmail));
        }
        filter.add(new AdLocationFilter(adLocation.getFilter()));
        return new SelectBannersContent(context, query, filter);
    }

    @Override
    public Command<?, ?> visitInterstitial(AdLocation AdLocation) {
        return new SelectInterstitial(context, new TypeQuery<>(AdLocation.getType(), Interstitial.class));
    }

    /**
     * Keeps a banner when its sender regex is found anywhere in the sender string, since find() is
     * used rather than matches(); for example the pattern ^news keeps a banner for the sender
     * newsletter.
     */
    private static class SenderRegexFilter implements ContentFilter<BannersContent> {

        private final String sender;

        SenderRegexFilter(String sender) {
            this.sender = sender;
        }

        @Override
        public Collection<BannersContent> filter(Collection<BannersContent> collection) {
            Collection<BannersContent> filtered = new ArrayList<BannersContent>();
            for (BannersContent content : collection) {
                try {
                    // Each banner's pattern is compiled again on every filter call.
                    Pattern pattern = Pattern.compile(content.getSenderRegex());
                    if (pattern.matcher(sender).find()) {
                        filtered.add(content);
                    }
                } catch (PatternSyntaxException e) {
                    LOG.w("Cannot compile ads sender pattern " + content.getSenderRegex());
                }
            }
            return filtered;
        }
    }
}
