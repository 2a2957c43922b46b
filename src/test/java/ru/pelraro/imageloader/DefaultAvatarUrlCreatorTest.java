package ru.pelraro.imageloader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.network.HostProvider;

@RunWith(RobolectricTestRunner.class)
public class DefaultAvatarUrlCreatorTest {

    @Test
    public void avatarUrlFollowsTheStoredHost() {
        Context context = RuntimeEnvironment.getApplication();
        AvatarUrlCreator creator = new DefaultAvatarUrlCreator.Builder(new HostProvider(context, "avatar",
                R.string.avatar_default_scheme, R.string.avatar_default_host)).build();
        // A null name leaves the name parameter out, and the email's "@" is percent-encoded as
        // %40.
        assertEquals("https://127.0.0.1/avatar?email=a%40b.c&width=180&height=180",
                creator.getAvatarUrl("a@b.c", null, AvatarSize.IMAGE_SIZE_180x180.getSize()));
        // Written after build(), this host still reaches the next URL, port included, while the
        // scheme stays https.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_host", "localhost:8080").apply();
        assertEquals("https://localhost:8080/avatar?email=a%40b.c&name=Ann&width=32&height=32",
                creator.getAvatarUrl("a@b.c", "Ann", 32));
    }
}
