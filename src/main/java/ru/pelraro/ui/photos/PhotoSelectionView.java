/*
 * Photo-picking view that exposes its photo file, cropped file, permission result, message and
 * bitmap as state holders, plus camera, gallery, naming, clearing and release actions.
 */
package ru.pelraro.ui.photos;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import ru.pelraro.arch.state.StateHolder;

public interface PhotoSelectionView {

    StateHolder<File> getPhotoFile();
    StateHolder<File> getCroppedFile();
    StateHolder<Boolean> getPermissionGranted();
    StateHolder<Integer> getMessage();
    StateHolder<Bitmap> getBitmap();
    
    void takePhoto();
    void clearPhoto();
    void openGallery();
    void setPhotoUri(Uri photoUri);
    void setFileName(String name);
    void release();
}
