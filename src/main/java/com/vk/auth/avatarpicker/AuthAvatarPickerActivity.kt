/*
 * Runs a transparent, animation-free activity that gets an image from the system picker and hands
 * it back to the caller as a file Uri. onCreate either starts the picker with request code 2 or
 * first asks for READ_EXTERNAL_STORAGE with request code 1, in which case
 * onRequestPermissionsResult starts the picker once the permission is granted. onActivityResult
 * copies any non-file Uri into the cache directory and returns it under MediaStore.EXTRA_OUTPUT
 * with RESULT_OK. Permission denial, a cancelled pick or a failed copy ends with RESULT_CANCELED,
 * and every path through request code 2 finishes the activity.
 */
package com.vk.auth.avatarpicker

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker

import com.vk.auth.client.R
import com.vk.superapp.bridges.superappUi

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Делает выбор фотографии из галереи телефона.
 */
class AuthAvatarPickerActivity : AppCompatActivity() {

    /**
     * The transition is overridden after super.finish() so that closing, like opening in onCreate,
     * shows no window animation.
     */
    override fun finish() {
        super.finish()

        // disable window changing animation
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2 - запрос выбора фотографии из галереи
        if (requestCode == 2) {
            // This is a var because for non-file schemes it is replaced below by the Uri of the
            // cached copy, or by null.
            var resultData = data?.data
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                if (resultData.scheme != "file") {
                    // Копируем фотографию в кэш, если нам дали ссылку не на файл
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null
                    var outputInCacheFile: File? = null
                    try {
                        // If the resolver returns null, the !! throws, and the catch below treats
                        // it like any other failed copy.
                        inputStream = contentResolver.openInputStream(resultData)!!
                        // The millisecond timestamp gives each pick its own file name in cacheDir.
                        outputInCacheFile = File(cacheDir, "avatar_to_upload_${System.currentTimeMillis()}")
                        outputStream = FileOutputStream(outputInCacheFile)
                        inputStream.copyTo(outputStream)
                    } catch (ignored: Exception) {
                        outputInCacheFile?.delete()
                        outputInCacheFile = null
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // cannot prevent the output from being closed.
                        try {
                            inputStream?.close()
                        } catch (ignored: Throwable) {
                        }
                        try {
                            outputStream?.close()
                        } catch (ignored: Throwable) {
                        }
                    }
                    // If the copy fails, the exception is swallowed and the partial file is
                    // deleted. resultData becomes null and RESULT_CANCELED is sent.
                    resultData = outputInCacheFile?.let { Uri.fromFile(it) }
                }
                if (resultData != null) {
                    // The caller reads the image Uri from EXTRA_OUTPUT, not from the Intent data.
                    setResult(Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, resultData))
                } else {
                    setResult(Activity.RESULT_CANCELED)
                }
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        } else {
            // Request codes other than 2 are passed to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen and set before super.onCreate so that the transparent style applies
        // to the window.
        val themeResId = if (superappUi.isDarkThemeActive()) {
            R.style.VkSuperappkit_Dark_Transparent
        } else {
            R.style.VkSuperappkit_Light_Transparent
        }
        setTheme(themeResId)
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0) // disable window changing animation

        // An empty FrameLayout is the only content, so just the picker or permission dialog is
        // visible above this activity.
        val frameLayout = FrameLayout(this)
        setContentView(frameLayout)

        // Both branches run only on first creation; a recreated instance starts nothing and waits
        // for the pending result. Below API 23 the picker is opened without any permission check.
        if (savedInstanceState == null && isRuntimePermissionsAvailable(this)) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
                startActivityForResult(intent, 2)
            } else {
                // 1 - запрос разрешения на чтение галереи
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            }
        } else if (savedInstanceState == null) {
            val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
            startActivityForResult(intent, 2)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // An empty grantResults array counts as a denial, so the activity cancels and closes.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
                startActivityForResult(intent, 2)
            } else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {

        @SuppressLint("InlinedApi")
        fun isRuntimePermissionsAvailable(context: Context): Boolean {
            // Both the app's targetSdkVersion and the device's API level must be at least 23 (M)
            // for runtime permission requests to apply.
            return context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }
    }

}
