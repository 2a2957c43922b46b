package ru.pelraro.imageloader;

/**
 * What the image loader asks for when it shows an attachment's preview: the preview url and the
 * size it is shown at.
 */
public class PreviewRequest {

    private final String mUrl;
    private final int mWidth;
    private final int mHeight;

    public PreviewRequest(String url, int width, int height) {
        mUrl = url;
        mWidth = width;
        mHeight = height;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
