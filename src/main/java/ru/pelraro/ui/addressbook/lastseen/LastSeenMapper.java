/*
 * Maps a LastSeenClient to the drawable resource for its status badge.
 */
package ru.pelraro.ui.addressbook.lastseen;

import com.my.mail.R;

import ru.pelraro.ui.addressbook.model.LastSeenClient;

public final class LastSeenMapper {
    public LastSeenMapper() {
    }

    public final int getStatusIcon(LastSeenClient lastSeenClient) {
        int i = 0;
        if (lastSeenClient == LastSeenClient.MOBILE) {
            return R.drawable.mobile_last_seen_status;
        }
        if (lastSeenClient == LastSeenClient.WEB) {
            return R.drawable.web_last_seen_status;
        }
        // Any other client, null included, yields 0, which Android treats as no resource.
        return i;
    }
}
