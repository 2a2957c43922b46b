/*
 * Creates promo dialog fragments that share the manager given at construction; each create call
 * returns a new PromoDialogFragmentImpl bound to the passed callback holder.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.PromoDialogFragment;
import ru.pelraro.logic.content.PromoDialogFragmentImpl;

public class ContentActionFactory {

    private final MailContentManager dataManager;

    public ContentActionFactory(MailContentManager dataManager) {
        this.dataManager = dataManager;
    }

    public PromoDialogFragment create(AccessCallBackHolder accessCallBackHolder) {
        return new PromoDialogFragmentImpl(accessCallBackHolder, dataManager);
    }

}
