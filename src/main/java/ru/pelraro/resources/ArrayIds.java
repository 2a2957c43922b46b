package ru.pelraro.resources;

import com.my.mail.R;

/**
 * Domain arrays of the mail services one can sign in to.
 */
public final class ArrayIds {
    public final static int alice_domains = R.array.alice_domains;
    public final static int default_domains = R.array.default_domains;
    public final static int microsoft_domains = R.array.microsoft_domains;
    public final static int primary_domains = R.array.primary_domains;
    public final static int primary_mutable_domains = R.array.primary_mutable_domains;
    public final static int yandex_domains = R.array.yandex_domains;
}
