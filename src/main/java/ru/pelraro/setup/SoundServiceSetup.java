/*
 * Supplies SoundService through LazySetUpServiceBase, constructing it from the MailApplication.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.SoundService;

class SoundServiceSetup extends LazySetUpServiceBase<SoundService> {

    public SoundServiceSetup() {
        super(SoundService.class);
    }

    @Override
    public SoundService create(MailApplication app) {
        return new SoundService(app);
    }
}
