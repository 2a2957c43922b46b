/*
 * Subclasses such as EntityInserter and UnreferredEntityCleaner reach each table they touch
 * through these protected getters. Each getter asks the one DaoProvider passed at construction for
 * the DAO of its entity class. No DAO is kept here, so every call goes back to the provider.
 */
package ru.pelraro.data.cmd.database.references;

import com.j256.ormlite.dao.Dao;

import ru.pelraro.data.cmd.database.DaoProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityReference;

/**
 * Base of the database steps that follow mail entity references to the entities they name; it
 * reads the DAOs of those tables from the command's DaoProvider.
 */
public class ReferenceBaseDbCmd {

    /**
     * Shared by all the getters; it is set once in the constructor and never replaced.
     */
    private final DaoProvider daoProvider;

    public ReferenceBaseDbCmd(DaoProvider daoProvider) {
        this.daoProvider = daoProvider;
    }

    protected Dao<MailEntityReference, Integer> getReferenceDao() {
        return daoProvider.getDao(MailEntityReference.class);
    }

    protected Dao<MailMessage, Integer> getMessageDao() {
        return daoProvider.getDao(MailMessage.class);
    }

    protected Dao<MailMessageContent, Integer> getMessageContentDao() {
        return daoProvider.getDao(MailMessageContent.class);
    }

    protected Dao<MailThread, Integer> getThreadDao() {
        return daoProvider.getDao(MailThread.class);
    }

    protected Dao<MailThreadRepresentation, Integer> getThreadRepresentationDao() {
        return daoProvider.getDao(MailThreadRepresentation.class);
    }

    /**
     * Unlike the other tables here, meta threads are keyed by Long rather than Integer.
     */
    protected Dao<MetaThread, Long> getMetaThreadDao() {
        return daoProvider.getDao(MetaThread.class);
    }
}
