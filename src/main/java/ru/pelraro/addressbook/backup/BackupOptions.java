/*
 * Read and write access to whether backup is enabled and its interval.
 */
package ru.pelraro.addressbook.backup;

public interface BackupOptions {
    boolean isEnabled();

    void setEnabled(boolean enabled);
    
    void setInterval(int interval);
    
    int getInterval();
}
