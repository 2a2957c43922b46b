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

    public BaseOrderHolder(View view) {
        this.container = view.findViewById(R.id.extra_container);
    }

    @Nullable
    public ViewGroup getContainer() {
        return container;
    }
}
