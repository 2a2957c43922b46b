/*
 * Declares operations keyed by a string tag that enable, query, remove or update items.
 */
package ru.pelraro.ui.bottomsheet;

public interface BottomSheetActions {

    void setEnabledFor(String tag, boolean enabled);

    boolean isEnabledFor(String tag);

    void removeItem(String tag);

    void updateItem(String tag, boolean enabled);

    final class Holder {
        static final Holder INSTANCE = new Holder();

        /**
         * Private, so INSTANCE is the only Holder that can exist.
         */
        private Holder() {
        }
    }

}
