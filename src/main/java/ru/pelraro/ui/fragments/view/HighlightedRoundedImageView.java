package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar with a border. While checked, the checked drawable is drawn over the avatar.
 */
public class HighlightedRoundedImageView extends AppCompatImageView implements Checkable {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private boolean checked;
    private int borderWidth;
    private int avatarSize;
    @Nullable
    private Drawable checkedDrawable;

    public HighlightedRoundedImageView(Context context) {
        this(context, null);
    }

    public HighlightedRoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0x1F000000);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setAvatarSize(int avatarSize) {
        this.avatarSize = avatarSize;
        invalidate();
    }

    public void setCheckedDrawable(@Nullable Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = avatarSize > 0 ? Math.min(avatarSize, Math.min(getWidth(), getHeight())) : Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        clipPath.reset();
        clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (checked && checkedDrawable != null) {
            checkedDrawable.setBounds(0, 0, size, size);
            checkedDrawable.draw(canvas);
        }
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
        }
    }
}
