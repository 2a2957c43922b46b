/*
 * Holds one planned rename from firstPath to secondPath, together with the reverse rename and the
 * deletion of both files that are used to undo it; equals and hashCode compare both paths.
 */
package ru.pelraro.logic.shrink;

import java.io.File;

class DbFileSwap {
    private final String firstPath;
    private final String secondPath;

    public DbFileSwap(String firstPath, String secondPath) {
        this.firstPath = firstPath;
        this.secondPath = secondPath;
    }

    private boolean deleteIfExists(File file) {
        // Returns false when the file is absent, so deleteBoth reports true only if both files
        // existed and both were removed.
        return file.exists() && file.delete();
    }

    public boolean deleteBoth() {
        // Don't allow return after first delete to allow second delete be executed at all
        return deleteIfExists(new File(firstPath)) & deleteIfExists(new File(secondPath));
    }

    public boolean restoreFirst() {
        // Undoes moveFirstToSecond by renaming the second path back to the first.
        return new File(secondPath).renameTo(new File(firstPath));
    }

    public boolean moveFirstToSecond() {
        return new File(firstPath).renameTo(new File(secondPath));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DbFileSwap)) {
            return false;
        }

        DbFileSwap that = (DbFileSwap) o;

        if (!firstPath.equals(that.firstPath)) {
            return false;
        }
        return secondPath.equals(that.secondPath);
    }

    @Override
    public int hashCode() {
        int result = firstPath.hashCode();
        result = 31 * result + secondPath.hashCode();
        return result;
    }
}
