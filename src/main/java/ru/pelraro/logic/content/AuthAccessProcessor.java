package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Handles a refused authorisation: the host's items are asked in their order until one takes
 * care of the profile. The refused request is then told it was denied; it runs again only when
 * the screen asks anew after the user signed in.
 */
public class AuthAccessProcessor {

    /**
     * One way of answering a refused authorisation.
     */
    public interface AuthAccessItem {

        /**
         * @return true when this item took care of the refusal, so later items are not asked
         */
        boolean onAuthAccessDenied(CompositeAccessProcessor.AccessProcessorHost host, MailboxProfile profile);
    }

    public void process(CompositeAccessProcessor.AccessProcessorHost host, AccessCallBack back,
            MailboxProfile profile) {
        for (AuthAccessItem item : host.getAuthAccessItems()) {
            if (item.onAuthAccessDenied(host, profile)) {
                break;
            }
        }
        if (back != null) {
            back.onAccessDenied();
        }
    }
}
