/*
 * Extends the compound letter view so that tapping any bubble or item moves focus to the input
 * view. It binds each bubble's text view to the item's label and stores the item's value as the
 * view's tag.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class CommonCompoundLetterView extends CompoundLetterView {
    public CommonCompoundLetterView(Context context) {
        super(context);
    }

    public CommonCompoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single listener instance is shared by every bubble and item view that is set up.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getInputView().requestFocus();
        }
    };

    @Override
    protected void setUpBubble(View itemView) {
        super.setUpBubble(itemView);
        itemView.setOnClickListener(itemClickListener);
    }

    @Override
    protected void setUpItem(View itemView) {
        super.setUpItem(itemView);
        itemView.setOnClickListener(itemClickListener);
    }

    @Override
    protected void bindBubble(BubbleItem item, View convertView) {
        // The text view is looked up by id on each bind; the label is shown and the value is kept
        // as the tag.
        final TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(item.label);
        textView.setTag(item.value);
    }

    @Override
    protected View createBubbleView() {
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied.
        return getInflater().inflate(R.layout.simple_bubble_item, null);
    }
}
