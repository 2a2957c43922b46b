/*
 * Gets a helper by integer type and saves helper updates.
 */
package ru.pelraro.config;

import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdate;

public interface HelperProvider {

    Helper getHelper(int type);

    void saveHelper(HelperUpdate helper);
}
