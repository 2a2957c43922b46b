package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.ads.manager.AdsManager2;
import ru.pelraro.ads.manager.AdsManagerFactory;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.fragments.adapter.Section;

/**
 * Loads the app-wall ads of a slot through the ads manager and hands their sections to the owner
 * fragment while it is attached; a load that brings no section tells it nothing.
 */
public class LoadMyTargetAdsEvent<T extends AccessFragment & MailboxListener>
        extends FragmentAccessEvent<T, MailboxListener> implements AdsManager2.Listener {

    private static final long serialVersionUID = 1L;

    /** The slot is the screen's; the ads manager loads the app wall as one, for every slot. */
    public LoadMyTargetAdsEvent(T owner, int slot) {
        super(owner);
    }

    @Override
    public void access(AccessCallBackHolder holder) {
        AdsManagerFactory.from(getAppContextOrThrow()).load(this);
    }

    @Override
    public void onCompleted(final List<Section> ads) {
        if (ads != null && !ads.isEmpty()) {
            handle(listener -> listener.onAdsLoaded(ads));
        }
    }

    @Override
    protected MailboxListener getCallHandler(T owner) {
        return owner;
    }
}
