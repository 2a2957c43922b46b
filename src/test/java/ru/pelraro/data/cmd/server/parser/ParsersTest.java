/*
 * Checks GrantsParser on a list of folders with owners, and BuildInfoParser on the build info
 * object. Folder grants keep only the keys set to true, with an unrecognised key mapped to
 * UNKNOWN, and a folder without an owner is left out. Build info needs both build and beta_time,
 * or parsing throws JSONException.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.beta.BetaState;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.grants.domain.FolderGrants;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void ownedFoldersKeepTheirTrueGrants() throws JSONException {
        // Folder 8 has no owner and is dropped; folder 9 has an owner with empty grants and no
        // email, and is kept, so two items remain.
        JSONArray body = new JSONArray("[{\"id\":7,\"owner\":{\"email\":\"o@x\",\"grants\":{\"read\":true,\"write\":false,\"odd\":true}}},"
                + "{\"id\":8},{\"id\":9,\"owner\":{\"grants\":{}}}]");
        List<FolderGrants> items = GrantsParser.INSTANCE.parseOwnedItems(body, "me@x");
        assertEquals(2, items.size());
        // read true becomes READ, write false is left out, and the unrecognised key odd becomes
        // UNKNOWN; me@x is the account passed to the parser.
        assertEquals(new FolderGrants(0, "me@x", "o@x", 7, EnumSet.of(GrantsEnum.READ, GrantsEnum.UNKNOWN)), items.get(0));
        // The missing owner email comes out as the string "null", not as a null reference.
        assertEquals("null", items.get(1).getOwnerEmail());
    }

    @Test
    public void buildInfoNeedsBothKeys() throws JSONException {
        BetaState state = new BuildInfoParser().parse(new JSONObject("{\"build\":5,\"beta_time\":10}"));
        assertEquals(new BetaState(5, 10L), state);
    }

    @Test(expected = JSONException.class)
    public void buildInfoWithoutTimeFails() throws JSONException {
        new BuildInfoParser().parse(new JSONObject("{\"build\":5}"));
    }
}
