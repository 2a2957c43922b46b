package ru.pelraro.ui.dialogs;

/**
 * A progress dialog that runs one action (through its access processor) as soon as it is set up.
 */
public abstract class BaseActionDialog extends MessageDialog {

    protected abstract void onPerformAction2();

    @Override
    protected void setUpDialog() {
        onPerformAction2();
    }
}
