package ru.pelraro.model.usecase;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * A message's header info, loaded and followed.
 */
public interface HeaderInfoUseCase extends ContentUseCase<HeaderInfoUseCase.Listener> {

    interface Listener {
        void onLoaded(HeaderInfo headerInfo);
    }
}
