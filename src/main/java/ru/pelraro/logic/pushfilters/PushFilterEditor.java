package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Edits the push filters of the application through the data manager that made it
 * (CommonDataManager.createPushFilterEditor).
 */
public class PushFilterEditor {

    private final Context context;
    private final CommonDataManager dataManager;

    public PushFilterEditor(Context context, CommonDataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }
}
