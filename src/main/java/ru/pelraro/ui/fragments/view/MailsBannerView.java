/*
 * Lays out an ad banner entry in the mail list as two rows of child views. Each child is matched
 * by its id to a field as it is added, and unknown ids fall through to the superclass. Width is
 * measured over a header row (ad label, subject, label, ad-choices container, media view) and then
 * a row with the snippet and install views. arrangeContent lays out the same two rows, with the
 * subject and the snippet as the flexible slots. The progress text sits outside both rows: it is
 * measured after the superclass measure pass and centered after the superclass layout.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

public class MailsBannerView extends AbstractMailsItemView {

    private View label;

    private View progressText;

    private View snippet;

    private View install;

    private View checkBox;

    private View googleAdLabel;

    private View adChoicesContainer;

    private View facebookMediaView;


    public MailsBannerView(Context context) {
        this(context, null);
    }

    public MailsBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailsBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each child is matched to its field before it is attached. Only children added through this
     * overload are bound, since the other addView overloads don't call bindChildView here.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        bindChildView(child);
        super.addView(child, params);
    }

    /**
     * The ids listed here are kept by this class; a child with any other id, or with no id, goes
     * to the superclass binding.
     */
    @Override
    protected void bindChildView(View child) {
        int id = child.getId();
        switch (id) {
            case R.id.ad_choices_container:
                adChoicesContainer = child;
                break;
            case R.id.checkbox:
                setCheckBox(child);
                break;
            case R.id.facebook_media_view:
                facebookMediaView = child;
                break;
            case R.id.google_ad_label:
                googleAdLabel = child;
                break;
            case R.id.install:
                setInstall(child);
                break;
            case R.id.label:
                setLabel(child);
                break;
            case R.id.progress_text:
                setProgressText(child);
                break;
            case R.id.snippet:
                setSnippet(child);
                break;
            default:
                super.bindChildView(child);
                break;
        }
    }

    protected void setInstall(View install) {
        this.install = install;
    }

    protected void setCheckBox(View checkBox) {
        this.checkBox = checkBox;
    }

    private void setLabel(View label) {
        this.label = label;
    }

    private void setProgressText(View progressText) {
        this.progressText = progressText;
    }

    protected void setSnippet(View snippet) {
        this.snippet = snippet;
    }

    @Override
    protected View getCheckBox() {
        return checkBox;
    }

    /**
     * Appends the snippet to the list built by the superclass, so that list must accept additions.
     */
    @Override
    protected List<View> collectViews() {
        final List<View> views = super.collectViews();
        views.add(getSnippet());
        return views;
    }

    /**
     * The second row takes the first row's result in place of the width spec, so the widths chain.
     * Both rows are bounded by maxWidth.
     */
    @Override
    protected int computeWidth(int maxWidth, int widthMeasureSpec) {
        int width = measureRow(maxWidth, widthMeasureSpec,
                1,
                googleAdLabel,
                getSubjectView(),
                label,
                adChoicesContainer,
                facebookMediaView);
        width = measureRow(maxWidth, width,
                0,
                getActionViews());
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutProgressText();
    }

    /**
     * progressText belongs to no row, so it gets its own measure after the superclass pass. It is
     * dereferenced without a check, so the layout must contain a progress_text child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(progressText, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    protected void arrangeContent(int maxWidth) {
        ItemSlot subjectSlot = ItemSlot.of(getSubjectView());
        subjectSlot.setFlexible();
        arrangeRow(maxWidth, SlotLayout.of(new ItemSlot[]{ItemSlot.of(googleAdLabel),
                subjectSlot,
                ItemSlot.of(label),
                ItemSlot.of(adChoicesContainer),
                ItemSlot.of(facebookMediaView)}));

        arrangeInstall(maxWidth);
    }

    protected View getSnippet() {
        return snippet;
    }

    protected View[] getActionViews() {
        return new View[]{snippet, install};
    }

    // Centers the progress text inside the padded area
    protected void layoutProgressText() {
        // Example: measured width 300, padding 10 and 20, and text width 70 give (300 - 30 - 70) /
        // 2 + 10 = 110. The same rule on height 100, padding 5 and 5, and text height 30 gives 35.
        int w = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - progressText.getMeasuredWidth()) / 2 + getPaddingLeft();
        int h = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - progressText.getMeasuredHeight()) / 2 + getPaddingTop();
        progressText.layout(w, h, w + progressText.getMeasuredWidth(), h + progressText.getMeasuredHeight());
    }

    protected void arrangeInstall(int maxWidth) {
        ItemSlot snippetSlot = ItemSlot.of(snippet);
        snippetSlot.setFlexible();
        ItemSlot installSlot = ItemSlot.of(install);
        // Install is capped at 40% of the row in integer math: maxWidth 500 gives 200, and 333
        // gives 133. The snippet is the flexible slot beside it.
        installSlot.setMaxWidth(maxWidth * 40 / 100);
        arrangeRow(maxWidth, SlotLayout.of(new ItemSlot[]{snippetSlot, installSlot}));
    }
}
