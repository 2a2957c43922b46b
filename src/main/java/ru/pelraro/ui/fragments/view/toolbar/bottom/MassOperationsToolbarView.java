/*
 * Two buttons, Select all and Mark all as read, each run a UiRole against whichever listener the
 * screen last passed in through onToolbarAction. The screen drives visibility: the bar starts
 * hidden and hides on a menu selection. onFolderOperation decides both whether the bar shows and
 * whether the mark-all button is part of it.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.mail.R;

import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.ui.BottomBarOperationsHost;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.fragments.mailbox.UiRole;
import ru.pelraro.ui.fragments.view.toolbar.options.DisplayOptions;
import ru.pelraro.ui.fragments.view.toolbar.options.FilterPanel;

/**
 * The whole-group toolbar under a list (the search results'): Select all and Mark all as read, each
 * handing its role to the listener the screen gives (onToolbarAction). It shows while the screen's
 * folder operation has its box visible and the list has items.
 */
public class MassOperationsToolbarView extends LinearLayout implements BottomBarOperationsHost {

    /**
     * Null until onToolbarAction receives an action that is also a Listener; taps before that do
     * nothing.
     */
    private MassOperationsToolBar.Listener listener;
    private final Button markAllRead;

    public MassOperationsToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(R.string.select_all, UiRole.SELECT_ALL);
        // Only the mark-all button is kept, because onFolderOperation shows or hides it on its
        // own.
        markAllRead = addButton(R.string.notification_action_mark_all_read, UiRole.MARK_ALL_READ);
        hide();
    }

    private Button addButton(int text, final UiRole role) {
        Button button = new Button(getContext());
        button.setText(text);
        // The listener is read at tap time, so one set after the buttons were made still receives
        // the role.
        button.setOnClickListener(view -> {
            if (listener != null) {
                role.execute(listener);
            }
        });
        addView(button);
        return button;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onSelectionMade(DisplayOptions folderOptions) {
    }

    @Override
    public void onFilterSelected(FilterPanel.FilterOptions filter) {
    }

    @Override
    public void onMenuItemSelected(ToolBarAnimator selector) {
        hide();
    }

    @Override
    public void onFolderOperation(ToolBarAnimator selector, boolean folderBoxVisible, boolean showAllMark, boolean visibleAllMark, DisplayOptions folderOptions) {
        markAllRead.setVisibility(visibleAllMark ? VISIBLE : GONE);
        // Both flags must be true to show the bar; e.g. a visible folder box with showAllMark
        // false hides it all, while visibleAllMark affects only the one button.
        if (folderBoxVisible && showAllMark) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolbarAction(MassOperationsToolBar.ToolbarAction action) {
        // An action that is not a Listener is ignored and the previous listener stays.
        if (action instanceof MassOperationsToolBar.Listener) {
            listener = (MassOperationsToolBar.Listener) action;
        }
    }
}
