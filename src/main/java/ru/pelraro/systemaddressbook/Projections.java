package ru.pelraro.systemaddressbook;

import android.provider.ContactsContract.Data;

/**
 * Columns of the Data queries: DATA_ID_PROJECTION holds the raw contact id only; DATA_PROJECTION
 * holds the raw contact id, the MIME type and the first three data columns, which readRow reads by
 * position.
 */
final class Projections {
    static final String[] DATA_ID_PROJECTION = new String[]{Data.RAW_CONTACT_ID};

    static final String[] DATA_PROJECTION = new String[]{Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3};

    private Projections() {
    }
}
