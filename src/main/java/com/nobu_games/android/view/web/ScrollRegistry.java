package com.nobu_games.android.view.web;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hands the scrolls of a letter's container to the listeners registered for places on the screen
 * (the toolbar, the banners, the shown letter), one listener a place. A listener that answers DONE
 * is not asked again.
 */
public class ScrollRegistry {

    /**
     * The places on the letter's screen that follow its scrolls, in the order they are asked.
     */
    public enum Position {
        TOOLBAR, MESSAGE_SHOWED, TOP_AD_BLOCK, BOTTOM_AD_BLOCK, ITALIA_AD
    }

    /**
     * Whether a listener wants further scrolls.
     */
    public enum ListenerState {
        LISTENING, DONE
    }

    public interface OnScrollListener {
        ListenerState onScrolled(MailMessageContainer view, int dx, int dy);
    }

    private final Map<Position, OnScrollListener> listeners = new EnumMap<>(Position.class);

    /**
     * Puts the listener at its place, in place of the one registered there before.
     */
    public void register(Position position, OnScrollListener listener) {
        listeners.put(position, listener);
    }

    public void unregister(Position position) {
        listeners.remove(position);
    }

    /**
     * Asks every listener again without a scroll, after the container's content changed.
     */
    public void invalidate(MailMessageContainer view) {
        onScrolled(view, 0, 0);
    }

    /**
     * Asks each listener in the order of their places and returns LISTENING: the registry itself
     * keeps listening.
     */
    public ListenerState onScrolled(MailMessageContainer view, int dx, int dy) {
        Iterator<Map.Entry<Position, OnScrollListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().onScrolled(view, dx, dy) == ListenerState.DONE) {
                iterator.remove();
            }
        }
        return ListenerState.LISTENING;
    }
}
