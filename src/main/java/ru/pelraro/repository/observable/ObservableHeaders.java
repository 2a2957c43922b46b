package ru.pelraro.repository.observable;

import ru.pelraro.model.usecase.HeaderInfoUseCase;

/**
 * A message's header info, loaded and followed (MailContentManager.loadHeaderInfo).
 */
public interface ObservableHeaders extends HeaderInfoUseCase {
}
