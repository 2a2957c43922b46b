package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

/**
 * Offsets of the attachment rows of a letter and of a new letter: the first attachment starts
 * attachment_first_padding in, as the last one ends.
 */
public class AttachItemDecoration extends AttachmentSpacingDecoration {

    private final int leadingOffset;

    public AttachItemDecoration(Context context) {
        super(context);
        leadingOffset = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
    }

    @Override
    protected int getLeadingOffset() {
        return leadingOffset;
    }
}
