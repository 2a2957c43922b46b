package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Marks a mail list as loading: while the mailbox syncs, a strip in the accent colour is drawn
 * along the bottom of the list.
 */
public class LoadingDecoration extends RecyclerView.ItemDecoration {

    private static final float STRIP_HEIGHT_DP = 2f;

    private final CommonDataManager dataManager;
    private final Paint paint = new Paint();

    public LoadingDecoration(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dataManager.isNetworkConnected()) {
            paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.contrast_primary));
            float height = STRIP_HEIGHT_DP * parent.getResources().getDisplayMetrics().density;
            canvas.drawRect(0, parent.getHeight() - height, parent.getWidth(), parent.getHeight(), paint);
        }
    }
}
