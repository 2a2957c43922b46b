/*
 * Checks that the mapper turns a database command response into its row list. A response built
 * from rows gives those rows in order, and one built from an SQLException gives an empty list.
 */
package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.data.cmd.database.CommandResult;

public class DatabaseResultMapperTest {

    private final DatabaseResultMapper<String, Long> mapper = new DatabaseResultMapper<>();

    @Test
    public void okResponseGivesItsRows() {
        assertEquals(Arrays.asList("a", "b"),
                mapper.convert(new CommandResult.CommonResponse<String, Long>(Arrays.asList("a", "b"))));
    }

    @Test
    public void failedOrMissingResponseGivesEmptyList() {
        // The error response must give an empty list rather than throw; a null would also fail
        // here, because isEmpty is called on it.
        assertTrue(mapper.convert(new CommandResult.CommonResponse<String, Long>(new SQLException("x"))).isEmpty());
    }
}
