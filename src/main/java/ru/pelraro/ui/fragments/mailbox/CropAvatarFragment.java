/*
 * Reads the picture from the serializable stream source in the launching intent and decodes it at
 * reduced size. It then cuts out the centre square and scales it down to the avatar side, keeping
 * the result in a field from building the view until the button press. The button saves that
 * bitmap and finishes the activity with RESULT_OK and the saved path, which is null when nothing
 * could be read or written.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.utils.resize.InputStreamWrapper;

/**
 * Crops the picture given in the screen's "extra_input_stream_wrapper" to the square avatar: the
 * centre square, at most AVATAR_SIZE pixels a side, is shown, and "Done" writes it as a JPEG to
 * the cache and hands its path back as "extra_file_path". A picture that can't be read gives an
 * empty path.
 */
public class CropAvatarFragment extends Fragment {

    private static final int AVATAR_SIZE = 512;

    private Bitmap cropped;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(requireContext());
        preview.setAdjustViewBounds(true);
        // A picture that can't be read leaves cropped null, so the preview stays empty and Done
        // returns a null path.
        cropped = cropCentre(readPicture());
        preview.setImageBitmap(cropped);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(requireContext());
        done.setText(R.string.done);
        done.setOnClickListener(v -> finishWith(saveCropped()));
        layout.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Back leaves without an avatar.
     */
    public void handleBackPress() {
        // Only the result is set here; the activity is not finished.
        requireActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Nullable
    private Bitmap readPicture() {
        InputStreamWrapper source = (InputStreamWrapper) requireActivity().getIntent()
                .getSerializableExtra("extra_input_stream_wrapper");
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass reads only the size and uses up the stream, so the source is opened
            // again for the real decode.
            try (InputStream stream = source.open(requireContext())) {
                BitmapFactory.decodeStream(stream, null, bounds);
            }
            // Decoded at the largest power-of-two reduction that keeps the shorter side at least
            // AVATAR_SIZE.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int shorter = Math.min(bounds.outWidth, bounds.outHeight);
            // For a 3000×2000 picture, 2000/2 = 1000 is at least 512, so the sample size becomes
            // 2; 2000/4 = 500 is not, so it stays 2 and the decode is 1500×1000.
            while (shorter / (options.inSampleSize * 2) >= AVATAR_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream stream = source.open(requireContext())) {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    private static Bitmap cropCentre(@Nullable Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // The offsets centre the square. For 1500×1000 the side is 1000, taken from x 250 and y 0,
        // then scaled to 512×512; a square of 512 or less is kept as it is.
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        return side > AVATAR_SIZE ? Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) : square;
    }

    @Nullable
    private String saveCropped() {
        if (cropped == null) {
            return null;
        }
        // The same cache file is written each time, replacing the previous avatar.
        File file = new File(requireContext().getCacheDir(), "cropped_avatar.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private void finishWith(@Nullable String path) {
        Activity activity = requireActivity();
        // RESULT_OK is set even when the path is null.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_file_path", path));
        activity.finish();
    }
}
