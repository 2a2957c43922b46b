/*
 * Checks CorrelatorProvider.getCorrelator against AdsProvider rows written to the database. A row
 * with COMMON_CORRELATOR yields the same object on every call. SINGLE_CORRELATOR yields a new
 * non-null object on each call. A null column yields null.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdsProvider;

@RunWith(RobolectricTestRunner.class)
public class CorrelatorProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AdsProvider store(String correlator) throws Exception {
        // store writes the row with raw SQL and reads it back as an entity.
        Dao<AdsProvider, Long> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(AdsProvider.class);
        dao.updateRaw("INSERT INTO advertising_provider (type, correlator) VALUES (?, ?)", "GOOGLE_DFP", correlator);
        // Reading back by MAX(id) returns the row just inserted, as long as ids rise with each
        // insert.
        return dao.queryForId(dao.queryRawValue("SELECT MAX(id) FROM advertising_provider"));
    }

    @Test
    public void commonCorrelatorIsSharedAndSingleIsFresh() throws Exception {
        AdsProvider common = store("COMMON_CORRELATOR");
        AdsProvider single = store("SINGLE_CORRELATOR");
        // assertSame compares identity, so two equal but separate objects would fail here.
        assertSame(CorrelatorProvider.getCorrelator(common), CorrelatorProvider.getCorrelator(common));
        assertNotNull(CorrelatorProvider.getCorrelator(single));
        assertNotSame(CorrelatorProvider.getCorrelator(single), CorrelatorProvider.getCorrelator(single));
        assertNull(CorrelatorProvider.getCorrelator(store(null)));
    }
}
