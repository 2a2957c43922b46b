package ru.pelraro.model.usecase;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.threads.content.header.HeaderInfoListener;

/**
 * A message's header info, loaded and followed.
 */
public interface HeaderInfoUseCase extends ContentUseCase<HeaderInfoUseCase.Listener> {

    /**
     * Also a cache's listener: the header info a cache hands over arrives as loaded.
     */
    interface Listener extends HeaderInfoListener {
        void onLoaded(HeaderInfo headerInfo);

        @Override
        default void onHeaderInfo(HeaderInfo headerInfo) {
            onLoaded(headerInfo);
        }
    }
}
