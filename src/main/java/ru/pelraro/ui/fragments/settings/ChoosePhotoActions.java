package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

/**
 * The places an avatar can come from. Each starts its picker from the owner fragment, which gets
 * the result under the action's request code: a camera photo (TAKE_PHOTO, its path told to the
 * listener first), gallery pictures (FILE_FROM_GALLERY_BROWSER) or a picture of another app
 * (FILE_FROM_ANOTHER_APP).
 */
public enum ChoosePhotoActions {
    CAMERA(R.string.choose_photo_camera) {
        @Override
        public void takePhoto(Fragment owner, AvatarSourceListener listener) {
            new GetPhotoFromCamera(false).getPhoto(owner, listener);
        }
    },
    FRONT_CAMERA(R.string.choose_photo_front_camera) {
        @Override
        public void takePhoto(Fragment owner, AvatarSourceListener listener) {
            new GetPhotoFromCamera(true).getPhoto(owner, listener);
        }
    },
    GALLERY(R.string.choose_photo_gallery) {
        @Override
        public void takePhoto(Fragment owner, AvatarSourceListener listener) {
            Intent intent = new Intent(owner.requireContext(), MediaBrowserActivity.class)
                    .putExtra(GalleryActivity.EXTRA_WITH_VIDEOS, false);
            owner.startActivityForResult(intent, RequestCode.FILE_FROM_GALLERY_BROWSER.id());
        }
    },
    ANOTHER_APP(R.string.choose_photo_another_app) {
        @Override
        public void takePhoto(Fragment owner, AvatarSourceListener listener) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            owner.startActivityForResult(Intent.createChooser(intent, owner.getString(R.string.mapp_choose_photo)),
                    RequestCode.FILE_FROM_ANOTHER_APP.id());
        }
    };

    private final int titleRes;

    ChoosePhotoActions(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public abstract void takePhoto(Fragment owner, AvatarSourceListener listener);

    /**
     * The actions the device can run: the cameras it has, then the gallery and other apps.
     */
    public static ChoosePhotoActions[] getActions(boolean hasCamera, boolean hasFrontCamera) {
        List<ChoosePhotoActions> actions = new ArrayList<>();
        if (hasCamera) {
            actions.add(CAMERA);
        }
        if (hasFrontCamera) {
            actions.add(FRONT_CAMERA);
        }
        actions.add(GALLERY);
        actions.add(ANOTHER_APP);
        return actions.toArray(new ChoosePhotoActions[0]);
    }
}
