package ru.pelraro.ui.fragments.adapter.orderitem;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

/**
 * The views of one mail list row that its binders fill. The extra container holds the plates
 * shown under the mail; a row without one has none.
 */
public class BaseOrderHolder {

    @Nullable
    private final ViewGroup container;
    /**
     * The transaction icon of the row; a transaction plate's action hides it.
     */
    public final View transactionIcon;

    public BaseOrderHolder(View view) {
        this.container = view.findViewById(R.id.extra_container);
        this.transactionIcon = view.findViewById(R.id.transaction_icon);
    }

    @Nullable
    public ViewGroup getContainer() {
        return container;
    }
}
