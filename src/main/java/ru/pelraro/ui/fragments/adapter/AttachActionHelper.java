package ru.pelraro.ui.fragments.adapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;

/**
 * What follows an action on a letter's attachment list.
 */
public class AttachActionHelper {

    /**
     * A cancelled money transfer leaves the list.
     */
    public void cancel(AttachmentsAdapter adapter, String transactionId) {
        if (adapter == null || transactionId == null) {
            return;
        }
        List<AdapterMarker> items = new ArrayList<>();
        for (AdapterMarker item : adapter.getItems()) {
            if (!(item instanceof AttachMoneyViewModel
                    && transactionId.equals(((AttachMoneyViewModel) item).getId()))) {
                items.add(item);
            }
        }
        adapter.setItems(items);
    }
}
