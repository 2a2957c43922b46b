package ru.pelraro.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Makes the subject of an answer or forward from the subject of the letter it comes from:
 * normalize gathers it into one trimmed line, prepare also puts one "Re: " in front (in place of
 * the reply prefixes it already had), and build gives the result, or the placeholder of
 * withEmptySubject when nothing is left.
 */
public class SubjectBuilder {

    private static final String REPLY_PREFIX = "Re: ";
    private static final Pattern REPLY_PREFIXES = Pattern.compile("^(\\s*re(\\[\\d+\\])?\\s*:\\s*)+", Pattern.CASE_INSENSITIVE);
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private String mSubject;
    private String mEmptySubject = "";

    public SubjectBuilder(String subject) {
        mSubject = subject == null ? "" : subject;
    }

    public SubjectBuilder withEmptySubject(String emptySubject) {
        mEmptySubject = emptySubject;
        return this;
    }

    public void normalize() {
        mSubject = WHITESPACE.matcher(mSubject).replaceAll(" ").trim();
    }

    /**
     * An empty subject stays empty, so build still gives the placeholder for it.
     */
    public void prepare() {
        normalize();
        String bare = REPLY_PREFIXES.matcher(mSubject).replaceFirst("");
        mSubject = bare.isEmpty() ? "" : REPLY_PREFIX + bare;
    }

    public String build() {
        return TextUtils.isEmpty(mSubject) ? mEmptySubject : mSubject;
    }
}
