package ru.pelraro.logic.cmd;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Works out how large the image attachments of a letter get at each scale the user can choose.
 */
public class CalcImageAttachSizes {

    /**
     * The total attachment size in bytes at each scale, by scale name, in the order they are
     * offered. Empty when no image attachment can be scaled.
     */
    public static class AttachScalesData implements Serializable {

        private static final long serialVersionUID = 1L;

        private final LinkedHashMap<String, Long> sizes;

        public AttachScalesData(Map<String, Long> sizes) {
            this.sizes = new LinkedHashMap<>(sizes);
        }

        public boolean hasScaledAttachments() {
            return !sizes.isEmpty();
        }
    }
}
