package ru.pelraro.filemanager;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * A page of the media gallery. It reads its GalleryParams from its arguments and puts its own
 * navigation icon on the host's toolbar while it is shown.
 */
public abstract class GalleryBaseFragment extends Fragment {

    private static final String ARG_PARAMS = "gallery_params";

    protected static Bundle createArguments(GalleryParams params) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        return args;
    }

    protected GalleryParams getParams() {
        GalleryParams params = getArguments() == null ? null : (GalleryParams) getArguments().getSerializable(ARG_PARAMS);
        return params == null ? new GalleryParams(true, null, null) : params;
    }

    protected abstract int getNavigationIconId();

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(((GalleryActivity) requireActivity()).getImageCache().getDrawable(getNavigationIconId()));
        }
    }

    /**
     * What a gallery page shows: whether videos join the pictures, and the folder (a media store
     * bucket) of a media page, null on the folders page.
     */
    public static class GalleryParams implements Serializable {

        private static final long serialVersionUID = 3016483425187326640L;

        private final boolean withVideos;
        private final String bucketId;
        private final String bucketName;

        public GalleryParams(boolean withVideos, String bucketId, String bucketName) {
            this.withVideos = withVideos;
            this.bucketId = bucketId;
            this.bucketName = bucketName;
        }

        public boolean isWithVideos() {
            return withVideos;
        }

        public String getBucketId() {
            return bucketId;
        }

        public String getBucketName() {
            return bucketName;
        }
    }
}
