package com.vk.log;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
