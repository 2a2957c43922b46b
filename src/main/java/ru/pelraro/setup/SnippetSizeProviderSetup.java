package ru.pelraro.setup;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.util.SnippetSizes;

class SnippetSizeProviderSetup extends SetUpServiceBase<SnippetSizes> {

    public SnippetSizeProviderSetup() {
        super(SnippetSizes.class);
    }

    @Override
    public SnippetSizes create(MailApplication app) {
        float textSize = app.getResources().getDimension(R.dimen.snippet_text_size);
        // Uses the longer screen side, so results do not change with orientation.
        float sizeMax = Math.max(app.getResources().getDisplayMetrics().heightPixels, app.getResources().getDisplayMetrics().widthPixels);
        return new SnippetSizes(computeItemWidth(sizeMax, textSize), computeColumnCount(sizeMax, textSize));
    }

    // logic of snippet sizing
    // if you want to correct sizes be ready to validate layout on device/emulator with different screen sizes
    private int computeColumnCount(float sizeMax, float textSize) {
        // E.g. 1920 and 40 give round(8) - 1 = 7; below 9 times textSize the count is under 1.
        return Math.round(sizeMax / (textSize * 6.0f)) - 1;
    }

    private int computeItemWidth(float sizeMax, float textSize) {
        // E.g. 1920 and 40 give round(230.4) = 230.
        return Math.round(sizeMax / (textSize / 2.4f) * 2.0f);
    }

}
