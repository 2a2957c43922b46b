/*
 * Serializable filter settings: a sender list, a target folder id for moving, a mark-as-read flag
 * and the folders to apply the filter to. They are filled in through the nested builder and copied
 * field by field by the private constructor. equals and hashCode compare all four fields, so
 * instances built from equal values match in sets and maps.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterParameters implements Serializable {

    private static final long serialVersionUID = -841374685028865602L;

    private final List<String> froms;
    private final long moveFolderId;
    private final boolean markAsRead;
    private final List<Long> applytToFolders;

    /**
     * Reachable only through FilterParametersBuilder.build(). The builder's list references are
     * assigned directly.
     */
    private FilterParameters(FilterParametersBuilder param) {
        this.froms= param.froms;
        this.moveFolderId=param.moveFolderId;
        this.markAsRead=param.markAsRead;
        this.applytToFolders = param.applytToFolders;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FilterParameters.class != o.getClass()) return false;

        FilterParameters that = (FilterParameters) o;

        if (markAsRead != that.markAsRead) return false;
        if (moveFolderId != that.moveFolderId) return false;
        // Null-safe comparison: two null lists are equal, but a null list and a non-null list are
        // not.
        if (applytToFolders != null ? !applytToFolders.equals(that.applytToFolders) : that.applytToFolders != null) return false;
        if (froms != null ? !froms.equals(that.froms) : that.froms != null) return false;

        return true;
    }

    public List<Long> getApplyToFolders() {
        return applytToFolders;
    }

    public List<String> getFroms() {
        return froms;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    @Override
    public int hashCode() {
        int result = froms != null ? froms.hashCode() : 0;
        // Folds the long's high 32 bits into the low ones before the int cast. For 0x100000002 the
        // xor gives 0x100000003, which casts to 3.
        result = 31 * result + (int) (moveFolderId ^ (moveFolderId >>> 32));
        result = 31 * result + (markAsRead ? 1 : 0);
        result = 31 * result + (applytToFolders != null ? applytToFolders.hashCode() : 0);
        return result;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }

    public static class FilterParametersBuilder {
        private List<String> froms;
        private long moveFolderId;
        private boolean markAsRead;
        /**
         * Starts empty, so an unset folder list builds as an empty list. froms stays null and
         * moveFolderId stays 0 unless set.
         */
        private List<Long> applytToFolders=new ArrayList<>();

        public FilterParameters build() {
            return new FilterParameters(this);
        }

        public FilterParametersBuilder setApplyToFolders(Long... folder) {
            // Replaces rather than appends: setApplyToFolders(1L, 2L) followed by
            // setApplyToFolders(3L) leaves [3].
            applytToFolders = new ArrayList<>();
            applytToFolders.addAll(Arrays.asList(folder));
            return this;
        }

        public FilterParametersBuilder setFroms(List<String> froms) {
            this.froms = froms;
            return this;
        }

        public FilterParametersBuilder setMarkAsRead(boolean markAsRead) {
            this.markAsRead = markAsRead;
            return this;
        }

        public FilterParametersBuilder setMoveFolderId(long moveFolderId) {
            this.moveFolderId = moveFolderId;
            return this;
        }

    }
}
