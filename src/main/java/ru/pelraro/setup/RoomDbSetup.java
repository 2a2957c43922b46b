package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.grants.repository.GrantRepository;
import ru.pelraro.grants.repository.GrantRepositoryImpl;
import ru.pelraro.room.RoomDB;

/**
 * Registers the folder grants repository over the Room database; the database opens only when
 * the repository is first located.
 */
class RoomDbSetup extends LazySetUpServiceBase<GrantRepository> {

    RoomDbSetup() {
        super(GrantRepository.class);
    }

    @Override
    public GrantRepository create(MailApplication application) {
        return new GrantRepositoryImpl(RoomDB.Companion.getDatabase(application).dao());
    }
}
