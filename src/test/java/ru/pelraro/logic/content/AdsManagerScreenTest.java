/*
 * Checks when the read-email screen is due for a banner, given a first position and an interval
 * from the banner settings. Each loop pass records a visit and then asks whether to show, so the
 * count that shouldShow sees includes the current visit.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.entities.BannersContent;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerScreenTest {

    @Test
    public void readEmailBannerIsDueAtFirstPositionThenEveryInterval() {
        // The visit counter is kept in this named preferences file, so visited and shouldShow are
        // given the same instance to share one running count.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ads_manager_shared", Context.MODE_PRIVATE);
        BannersContent content = new BannersContent() {
            @Override
            public AdvertisingSettings getSettings() {
                return new AdvertisingSettings() {
                    @Override
                    public int getFirstPosition() {
                        return 2;
                    }

                    @Override
                    public int getInterval() {
                        return 3;
                    }
                };
            }
        };
        List<Integer> shownAt = new ArrayList<>();
        // With first position 2 and interval 3, eight visits show the banner at 2, then at 2 + 3 =
        // 5 and 5 + 3 = 8.
        for (int visit = 1; visit <= 8; visit++) {
            AdsManager.Screen.READ_EMAIL.visited(prefs);
            if (AdsManager.Screen.READ_EMAIL.shouldShow(prefs, content)) {
                shownAt.add(visit);
            }
        }
        assertEquals(Arrays.asList(2, 5, 8), shownAt);
    }
}
