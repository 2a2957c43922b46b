/*
 * Stores advertising contents in the Robolectric database through ORMLite, reloads them all, and
 * checks which ones the parallax banner filter returns for a 1080 by 1920 list size. Contents,
 * banners and statistics go in through their DAOs. Provider and parallax image rows are inserted
 * with raw SQL. Reloading checks that the nested collections come back with those rows. The filter
 * is then applied to different subsets of the three contents to show which content it picks from
 * each.
 */
package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.Advertising;

@RunWith(RobolectricTestRunner.class)
public class ParallaxBannerFilterTest {

    /**
     * Every call looks up the helper with the same application and name, and the DAO for the class
     * is taken from that helper.
     */
    private <T> Dao<T, Long> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), "com.my.mailbox.content").getDao(clazz);
    }

    /** Stores a content with one banner whose provider has the given parallax image sizes. */
    private long store(long closeTimestamp, int... sizes) throws Exception {
        BannersContent content = new BannersContent();
        dao(BannersContent.class).create(content);
        AdvertisingBanner banner = new AdvertisingBanner();
        banner.setBannersContent(content);
        banner.setCloseTimestamp(closeTimestamp);
        dao(AdvertisingBanner.class).create(banner);
        Dao<AdsProvider, Long> providers = dao(AdsProvider.class);
        // The provider row is inserted with raw SQL that sets only the banner and type columns.
        // Its generated id is then read back as the largest id in the table; this works because
        // each store inserts one provider and reads the maximum right after.
        providers.updateRaw("INSERT INTO advertising_provider (banner, type) VALUES (?, ?)", String.valueOf(banner.getId()), "RB_SERVER");
        String providerId = String.valueOf(providers.queryRawValue("SELECT MAX(id) FROM advertising_provider"));
        // Sizes come as width and height pairs, so the loop steps by two; an odd count would read
        // past the array end. For store(0, 1000, 1900, 1920, 1080) this inserts two images,
        // 1000x1900 and 1920x1080.
        for (int i = 0; i < sizes.length; i += 2) {
            providers.updateRaw("INSERT INTO advertising_parallax_image (provider_id, width, height) VALUES (?, ?, ?)",
                    providerId, String.valueOf(sizes[i]), String.valueOf(sizes[i + 1]));
        }
        // Each banner gets one click statistic whose URL ends with its own banner id, so the
        // reload check can match it exactly.
        AdsStatistic stat = new AdsStatistic();
        stat.setBanner(banner);
        stat.setUrl("https://stat/" + banner.getId());
        stat.setActionType(AdsStatistic.ActionType.CLICK);
        dao(AdsStatistic.class).create(stat);
        return content.getId();
    }

    /**
     * Reduces contents to their ids in iteration order, so filter results compare as plain lists.
     */
    private static List<Long> ids(Collection<BannersContent> contents) {
        List<Long> ids = new ArrayList<>();
        for (BannersContent content : contents) {
            ids.add(content.getId());
        }
        return ids;
    }

    @Test
    public void storedParallaxContentWinsUnlessClosed() throws Exception {
        long plain = store(0);
        long parallax = store(0, 1000, 1900, 1920, 1080);
        long closed = store(5L, 1080, 1920);
        // The index lookups below take the list as plain, parallax, closed; the last assertion
        // confirms the third entry is the closed one.
        List<BannersContent> all = dao(BannersContent.class).queryForAll();

        // The reloaded parallax content must carry its nested rows: the first provider of its
        // banner has both parallax images, and the banner has the stored click statistic.
        BannersContent loaded = all.get(1);
        AdvertisingBanner banner = loaded.getBanners().get(0);
        assertEquals(2, banner.getAdsProviders().get(0).getParallaxImages().size());
        AdsStatistic stat = banner.getStatistics().iterator().next();
        assertEquals("https://stat/" + banner.getId(), stat.getStatisticUrl());
        assertEquals(AdsStatistic.ActionType.CLICK, stat.getActionType());

        // All three contents give only the parallax one. Without it, plain and closed give only
        // plain. The closed content alone, with close timestamp 5, gives nothing, even though its
        // one image is 1080 by 1920.
        ParallaxBannerFilter filter = new ParallaxBannerFilter(new Advertising.MailListSize(1080, 1920));
        assertEquals(List.of(parallax), ids(filter.filter(all)));
        assertEquals(List.of(plain), ids(filter.filter(List.of(all.get(0), all.get(2)))));
        assertTrue(filter.filter(List.of(all.get(2))).isEmpty());
        assertEquals(closed, (long) all.get(2).getId());
    }
}
