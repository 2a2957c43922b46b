package ru.pelraro.util;

/**
 * The audience measurement's links, located through the Locator. The measurement SDK is not in
 * this build, so no one is measured and there is no opt-out page.
 */
public class DbMergeCallbacks {

    /**
     * The page where the user opts out of the audience measurement; null when there is none.
     */
    public String getNielsenOptoutUrl() {
        return null;
    }
}
