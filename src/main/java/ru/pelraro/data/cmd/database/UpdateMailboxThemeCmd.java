package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Stores the theme an account picked in its profile row; the count of rows changed is the result
 * (0 when no profile has the login).
 */
public class UpdateMailboxThemeCmd extends DatabaseCommand<UpdateMailboxThemeCmd.Params, MailboxProfile, String> {

    public UpdateMailboxThemeCmd(Context context, String login, String theme) {
        super(context, MailboxProfile.class, new Params(login, theme));
    }

    @Override
    protected CommandResult.CommonResponse<MailboxProfile, String> executeOn(Dao<MailboxProfile, String> dao) throws SQLException {
        MailboxProfile profile = dao.queryForId(getParams().login);
        if (profile == null) {
            return new CommandResult.CommonResponse<>(0);
        }
        profile.setTheme(getParams().theme);
        return new CommandResult.CommonResponse<>(dao.update(profile));
    }

    public static class Params {
        private final String login;
        private final String theme;

        public Params(String login, String theme) {
            this.login = login;
            this.theme = theme;
        }
    }
}
