package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.TopBarHost;

/**
 * The screen of one thread's letters: its toolbar, the toolbar's animator (which is also the title
 * bar that the letter list hides and shows) and whether a fast reply can be offered.
 */
public interface ThreadMessagesHost extends ToolbarConfigurationProvider, TopBarHost {

    boolean isFastReplyAvailable();

    void refreshToolbar();

    CustomToolbar getCustomToolbar();

    ToolBarAnimator getToolBarAnimator();

    ToolBarAnimator.Listener getToolbarCallback();

    @Override
    default ToolBarAnimator getTitleBar() {
        return getToolBarAnimator();
    }

    @Override
    default ToolBarAnimator.Listener getTitleBarState() {
        return getToolbarCallback();
    }
}
