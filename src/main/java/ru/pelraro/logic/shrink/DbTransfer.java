/*
 * Binds a source helper and a destination helper to a Transfer function and runs that function on
 * each call to runTransfer.
 */
package ru.pelraro.logic.shrink;

import android.database.sqlite.SQLiteOpenHelper;

public class DbTransfer<T extends SQLiteOpenHelper> {
    private final T firstHelper;
    private final T secondHelper;
    private final Transfer<TransferResult, T> transferFunction;

    public DbTransfer(T firstHelper, T secondHelper, Transfer<TransferResult, T> transferFunction) {
        this.firstHelper = firstHelper;
        this.secondHelper = secondHelper;
        this.transferFunction = transferFunction;
    }

    public TransferResult runTransfer(TransferParams params) {
        final Transfer<TransferResult, T> transferFunction = this.transferFunction;
        // A missing function is returned as a Failure instead of being thrown, so DBShrinkHelper
        // reports java.lang.NullPointerException as the failed class and returns TRANSFER_ERROR.
        if (transferFunction == null) {
            final NullPointerException exception = new NullPointerException("Transfer is not supplied");
            return new TransferResult.Failure(new TransferException(exception.getClass(), exception));
        }
        return transferFunction.transfer(firstHelper, secondHelper, params);
    }
}
