/*
 * Read screen that gets its neighbouring headers from a folder: for the opened message it supplies
 * a FolderHeadersAccessor for that message's folder id.
 */
package ru.pelraro.ui;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.FolderHeadersAccessor;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CommonReadActivity")
public class CommonReadActivity extends ReadActivity {

    @Override
    protected HeadersAccessorFragment createHeadersAccessor(HeaderInfo headerInfo) {
        return FolderHeadersAccessor.newInstance(headerInfo.getFolderId());
    }
}
