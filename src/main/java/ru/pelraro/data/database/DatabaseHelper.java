/*
 * Creates and upgrades one SQLite content database through ORMLite. Both lifecycle callbacks go
 * into createTables, which creates a table for each class in ENTITY_CLASSES and then runs the
 * karma table migration on the raw database. Tables are made with createTableIfNotExists, so a
 * second run skips the tables already present and creates only the missing ones. An SQLException
 * during creation is rethrown unchecked, so the failure ends the open of the database.
 */
package ru.pelraro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.pelraro.addressbook.backup.database.ContactDbDto;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsParallaxImage;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdsWhitelistEntity;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.migration.KarmaTablesMigration;
import ru.pelraro.data.cmd.database.taxi.SavedAddress;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.util.push.NewMailPush;

/**
 * The ORMLite helper of one content database: it creates the tables of the entity classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The schema version handed to the open helper. A stored file with a lower version, for
     * example 1 when this is 2, is sent through onUpgrade when it is opened.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Each class listed here gets its table in createTables. An entity missing from this array has
     * no table in a new database and gets none on upgrade either. The array is protected, so
     * subclasses can read or reuse the list.
     */
    protected static final Class<?>[] ENTITY_CLASSES = {
            AdLocation.class,
            AdsCard.class,
            AdsParallaxImage.class,
            AdsProvider.class,
            AdsStatistic.class,
            AdsWhitelistEntity.class,
            AdvertisingBanner.class,
            BannersContent.class,
            Interstitial.class,
            AdvertisingParameters.class,
            Alias.class,
            Attach.class,
            AttachCloud.class,
            AttachCloudStock.class,
            AttachLink.class,
            AttachMoney.class,
            ChangeFolderMarkSyncInfo.class,
            ChangeFolderMoveSyncInfo.class,
            ChangeMailCategorySyncInfo.class,
            ChangeSnoozeSyncInfo.class,
            Filter.class,
            FilterCondition.class,
            KarmaUnsubscribeInfo.class,
            LocalNotificationFilter.class,
            MailBoxFolder.class,
            MailEntityReference.class,
            MailMessage.class,
            MailMessageContent.class,
            MailThread.class,
            MailThreadRepresentation.class,
            MailboxProfile.class,
            MetaThread.class,
            NewMailPush.class,
            OrderItemImpl.class,
            PendingSyncAction.class,
            PushFilterEntity.class,
            PushGroupFilterEntity.class,
            RecentMailboxSearch.class,
            SavedAddress.class,
            SendMessagePersistParamsImpl.class,
            SmartReply.class,
            UndoOperation.class,
            ContactDbDto.class,
    };

    public DatabaseHelper(Context context, String databaseName) {
        // The name chooses the database file, so each named database gets its own helper instance.
        // The null factory makes the platform use its default cursor factory.
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A new file gets all of its tables in one pass.
        createTables(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade repeats the same work as creation. Tables that already exist are left as they
        // are, tables for newly listed entity classes are added, and then the migration runs
        // again.
        createTables(database, connectionSource);
    }

    private void createTables(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> entityClass : ENTITY_CLASSES) {
                // Because of the if-not-exists form, the loop can run repeatedly on a partly built
                // database.
                TableUtils.createTableIfNotExists(connectionSource, entityClass);
            }
            // Runs after every entity table exists, on the same raw database, during each create
            // and each upgrade.
            new KarmaTablesMigration().migrate(database);
        } catch (SQLException e) {
            // Wrapped because neither callback declares SQLException; the cause stays attached to
            // the thrown exception.
            throw new IllegalStateException("Unable to create tables", e);
        }
    }
}
