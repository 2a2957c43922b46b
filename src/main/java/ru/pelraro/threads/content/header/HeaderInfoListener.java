package ru.pelraro.threads.content.header;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * Told the header info once it is loaded.
 */
public interface HeaderInfoListener {

    void onHeaderInfo(HeaderInfo headerInfo);
}
