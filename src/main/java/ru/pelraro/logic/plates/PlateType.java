package ru.pelraro.logic.plates;

/**
 * The kind of a plate. The pref key names the stored state of the plates of this kind.
 */
public enum PlateType {
    PERMISSION_CONTACTS("plate_permission_contacts"),
    PERMISSION_EXTERNAL_STORAGE("plate_permission_external_storage"),
    CUSTOM("plate_custom");

    private final String prefKey;

    PlateType(String prefKey) {
        this.prefKey = prefKey;
    }

    public String getPrefKey() {
        return prefKey;
    }
}
