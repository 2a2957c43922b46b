package com.nobu_games.android.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

/**
 * The scrolling body of a mail screen: a header view (addresses, subject), the mail's web view
 * and a footer view (attachments, actions) scrolled as one column. Scrolls are reported to the
 * scroll listener and move the toolbar in and out; a tap is reported to the click listener.
 */
public class MailMessageContainer extends ScrollView {

    /**
     * Told of a tap on the container.
     */
    public interface ClickListener {
        void onClicked();
    }

    private final LinearLayout column;
    private final GestureDetector tapDetector;
    private View header;
    private View footer;
    private ScrollRegistry.OnScrollListener scrollListener;
    private ToolBarAnimator toolbarAnimator;
    private ClickListener clickListener;
    private int contentHeight;

    public MailMessageContainer(Context context) {
        this(context, null);
    }

    public MailMessageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClicked();
                }
                return false;
            }
        });
    }

    /**
     * Children given in the layout (the web view) go into the scrolled column.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (column == null || child == column) {
            super.addView(child, index, params);
        } else {
            column.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    public MailWebView getWebView() {
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof MailWebView) {
                return (MailWebView) column.getChildAt(i);
            }
        }
        return null;
    }

    public void setHeader(View header) {
        if (this.header != null) {
            column.removeView(this.header);
        }
        this.header = header;
        if (header != null) {
            detach(header);
            column.addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooter(View footer) {
        if (this.footer != null) {
            column.removeView(this.footer);
        }
        this.footer = footer;
        if (footer != null) {
            detach(footer);
            column.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Whether the mail's body (the web view) is shown between the header and the footer.
     */
    public void setNeedDrawBody(boolean needDrawBody) {
        MailWebView webView = getWebView();
        if (webView != null) {
            webView.setVisibility(needDrawBody ? VISIBLE : GONE);
        }
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * The height of the mail's body as the page reports it; the web view takes that height.
     */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        MailWebView webView = getWebView();
        if (webView != null) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = contentHeight;
            webView.setLayoutParams(params);
        }
    }

    public int getScrollContainerY() {
        return getScrollY();
    }

    public int getMaxScrollContainerY() {
        return Math.max(0, column.getHeight() - getHeight());
    }

    /**
     * The registry hands each scroll on to the listeners registered at their places.
     */
    public void setScrollListener(ScrollRegistry registry) {
        setScrollListener(registry::onScrolled);
    }

    public void setScrollListener(ScrollRegistry.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setToolbarAnimator(ToolBarAnimator toolbarAnimator) {
        this.toolbarAnimator = toolbarAnimator;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l - oldl, t - oldt);
        }
        if (toolbarAnimator != null && t != oldt) {
            // Scrolling up (or back to the top) brings the toolbar back, scrolling down hides it.
            toolbarAnimator.setToolBarShown(t < oldt || t == 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
