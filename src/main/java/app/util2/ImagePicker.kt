/*
 * Starts picking an image from a Fragment: when camera and media-read permissions are held it
 * opens a chooser over a gallery pick intent, otherwise it asks for those permissions. Results
 * arrive in the fragment's onActivityResult and onRequestPermissionsResult under the codes exposed
 * by the two getters, so the fragment must match on them; nothing here retries the pick after a
 * grant.
 */
package app.util2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R

object ImagePicker {

    private const val PICK_REQUEST_CODE = 2000
    private const val PERMISSION_REQUEST_CODE = 5000

    fun pickImage(fragment: Fragment, photoUri: Uri?) {
        if (hasMediaPermissions()) launchImagePicker(fragment, photoUri)
        else requestMediaPermissions(fragment)
    }

    fun getPickRequestCode() = PICK_REQUEST_CODE
    fun getPermissionRequestCode() = PERMISSION_REQUEST_CODE

    fun hasMediaPermissions(): Boolean {
        // The set depends on API level: 33 and up read images through READ_MEDIA_IMAGES, older
        // versions through READ_EXTERNAL_STORAGE, and camera is required on both.
        val req = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            }
            else -> {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
        // Returns false at the first permission not granted, so every listed one must be held.
        req.forEach {
            if (ContextCompat.checkSelfPermission(PbApplication.appContext, it) != PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }

    fun requestMediaPermissions(fragment: Fragment) {
        // On API 33+ this also asks for READ_MEDIA_AUDIO, which hasMediaPermissions does not
        // check, so denying audio alone does not stop the next pickImage from launching the
        // picker.
        fragment.requestPermissions(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO)
            else arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
            PERMISSION_REQUEST_CODE
        )
    }

    private fun launchImagePicker(fragment: Fragment, photoUri: Uri?) {
        val pickIntent = Intent(Intent.ACTION_PICK).apply {
            // ACTION_PICK over the external images collection with the directory MIME type asks
            // gallery apps to return one item; the chooser lists them under the localized title.
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image")
        }
        fragment.startActivityForResult(
            Intent.createChooser(pickIntent, PbApplication.instance.getString(R.string.qna_choose_picture_application)),
            PICK_REQUEST_CODE
        )
    }
}
