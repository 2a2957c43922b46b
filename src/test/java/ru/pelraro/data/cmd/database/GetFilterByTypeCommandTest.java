/*
 * Verifies that GetFilterByTypeCommand returns the stored push group filter rows of the requested
 * type. The command is executed through a RequestArbiter instead of the default executor provider.
 * One FOLDER filter is stored, and the command's data is read as a list and checked for that
 * single row.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

@RunWith(RobolectricTestRunner.class)
public class GetFilterByTypeCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every executor the arbiter asks for is a pool of exactly one thread with a one-second
     * keep-alive and an unbounded queue, so its tasks run one at a time.
     */
    private final RequestArbiter arbiter = new RequestArbiter(
            name -> new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));

    @Test
    public void listsTheRowsOfTheGivenTypeThroughTheArbiter() throws Exception {
        OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                .getDao(PushGroupFilterEntity.class).create(new PushGroupFilterEntity(PushFilter.Type.FOLDER, true));

        CommandResult.CommonResponse<PushGroupFilterEntity, Long> folder =
                new GetFilterByTypeCommand(context, PushFilter.Type.FOLDER).execute(arbiter).getOrThrow();
        assertTrue(DatabaseCommandBase.statusOK(folder));
        // The response data holds the matching rows as a list. The raw cast lets the test check
        // its size and the type of the first row.
        List<?> rows = (List<?>) folder.getData();
        assertEquals(1, rows.size());
        assertEquals(PushFilter.Type.FOLDER, ((PushGroupFilterEntity) rows.get(0)).getFilterType());
    }
}
