/*
 * Filters mailbox profiles by matching each normalized login against an optional regex.
 */
package ru.pelraro.ui.auth;

import java.util.regex.Pattern;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.LoginNormalizer;

public class LoginPatternPredicate implements Predicate<MailboxProfile> {

	private Pattern pattern;

	public LoginPatternPredicate(Pattern pattern) {
		this.pattern = pattern;
	}

	@Override
	public boolean evaluate(MailboxProfile profile) {
		// A null pattern accepts every profile; otherwise the whole normalized login must match,
		// since matches() is used rather than find().
		return pattern == null || pattern.matcher(LoginNormalizer.normalize(profile.getLogin())).matches();
	}
}
