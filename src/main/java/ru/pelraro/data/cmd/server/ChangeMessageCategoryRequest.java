/*
 * Posts a category change for one letter through the move request of TornadoBaseMoveMessage, under
 * its own path; the category name and the add_filter and drop flags are POST fields next to the
 * ids the base params carry.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sets the category of a letter on the server, or drops it; with addFilter the server also files
 * the sender's later letters under that category.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "category"})
@LogConfig(logTag = "ChangeMessageCategoryRequest", logLevel = Level.D)
public class ChangeMessageCategoryRequest extends TornadoBaseMoveMessage<ChangeMessageCategoryRequest.Params> {

    public ChangeMessageCategoryRequest(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends TornadoBaseMoveMessage.Params {
        @Param(method = HttpMethod.POST, name = "category")
        private final String mCategoryName;
        @Param(method = HttpMethod.POST, name = "add_filter")
        private final Boolean mAddFilter;
        @Param(method = HttpMethod.POST, name = "drop")
        private final Boolean mDropCategory;

        /**
         * Only one mail id is taken and wrapped in a one-element array for the base params; the
         * flags are Boolean objects, so a caller may pass null for either.
         */
        public Params(MailboxContext mailboxContext, Boolean addFilter, String categoryName, Boolean dropCategory,
                String mailId) {
            super(mailboxContext, new String[]{mailId});
            mAddFilter = addFilter;
            mCategoryName = categoryName;
            mDropCategory = dropCategory;
        }
    }
}
