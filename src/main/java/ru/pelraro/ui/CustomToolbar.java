package ru.pelraro.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * The app's toolbar: a Toolbar that also hands out its title view and its menu view.
 */
public class CustomToolbar extends Toolbar {

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view showing the title. Toolbar makes it only for a non-empty title, so an empty title
     * is set to a space first.
     */
    public TextView getTitleView() {
        TextView view = findTitleView();
        if (view == null) {
            CharSequence title = getTitle();
            setTitle(TextUtils.isEmpty(title) ? " " : title);
            view = findTitleView();
        }
        return view;
    }

    public void setTitleAlpha(float alpha) {
        getTitleView().setAlpha(alpha);
    }

    public void setTitlePaddings(int left, int top, int right, int bottom) {
        getTitleView().setPadding(left, top, right, bottom);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        getTitleView().setEllipsize(where);
    }

    /**
     * Tints the navigation icon; without one nothing changes.
     */
    public void setNavigationIconColor(int color) {
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            Drawable tinted = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(tinted, color);
            setNavigationIcon(tinted);
        }
    }

    /**
     * The view holding the menu items, made with the menu if it is not there yet.
     */
    @Nullable
    public ActionMenuView getActionMenuView() {
        getMenu();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ActionMenuView) {
                return (ActionMenuView) child;
            }
        }
        return null;
    }

    @Nullable
    public View getMenuContainer() {
        return getActionMenuView();
    }

    @Nullable
    private TextView findTitleView() {
        CharSequence title = getTitle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), title)) {
                return (TextView) child;
            }
        }
        return null;
    }
}
