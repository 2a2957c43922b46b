package ru.pelraro.logic.content;

import java.util.Objects;

/**
 * An advertising content of one kind: a list of banners or an interstitial.
 */
public interface Advertising {

    Type getType();

    enum Type {
        BANNERS,
        INTERSTITIAL
    }

    /**
     * The size of the mail list in pixels, that parallax images are matched against.
     */
    final class MailListSize {
        private final int width;
        private final int height;

        public MailListSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MailListSize that = (MailListSize) o;
            return width == that.width && height == that.height;
        }

        @Override
        public int hashCode() {
            return Objects.hash(width, height);
        }
    }
}
