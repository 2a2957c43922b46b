package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;

/**
 * Asks the camera app for a photo: the photo goes to a new file of the app's pictures folder,
 * handed to the camera through MailFileProvider. The listener learns the file's path before the
 * camera opens; the owner gets TAKE_PHOTO when the camera returns. On a device with a front camera
 * the camera app is asked to open it.
 */
public class GetPhotoFromCamera {

    private final boolean useFrontCamera;

    public GetPhotoFromCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    public void getPhoto(Fragment owner, PhotoPathListener listener) {
        Context context = owner.requireContext();
        File file = createPhotoFile(context);
        listener.setPhotoFilePath(file.getAbsolutePath());
        Uri output = MailFileProvider.getUri(context, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (useFrontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        owner.startActivityForResult(intent, RequestCode.TAKE_PHOTO.id());
    }

    private static File createPhotoFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg");
    }
}
