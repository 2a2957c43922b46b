/*
 * Reads and writes helpers through the shared helpers repository. Each call works on the profile
 * that is current at that moment, so a profile switch takes effect on the next read or save.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdate;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;

public class ContentHelperProvider implements HelperProvider {

    private final Context context;

    public ContentHelperProvider(Context context) {
        this.context = context;
    }

    /**
     * Resolved on every call rather than cached.
     */
    private MailboxContext getDataManager() {
        return CommonDataManager.from(context).getCurrentProfile();
    }

    @Override
    public Helper getHelper(int type) {
        return HelpersRepositoryImpl.getInstance(context).getHelper(getDataManager(), type);
    }

    @Override
    public void saveHelper(HelperUpdate helper) {
        HelpersRepositoryImpl.getInstance(context).updateHelper(getDataManager(), helper);
    }
}
