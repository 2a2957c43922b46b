package ru.pelraro.data.cmd.database;

/**
 * What all database commands share: the check of their response.
 */
public class DatabaseCommandBase {

    /**
     * A response is OK when there is one and it carries no error.
     */
    public static boolean statusOK(CommandResult.CommonResponse<?, ?> response) {
        return response != null && !response.hasError();
    }
}
