/*
 * Uploads a three-byte image part, passes the returned image number into a profile edit, and then
 * reads the member back to check that the picture URL ends with that number.
 */
package com.quavalio.podbbang.module.network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile image uploaded through ApiClient.getImageService() becomes the member's picture. */
@RunWith(RobolectricTestRunner::class)
class ImageApiTest {

    @Test
    fun uploadedImageBecomesProfilePicture() {
        Backend.login("listener@mail.example", "listen-1001")
        val images = ApiClient.getImageService()
        val part = MultipartBody.Part.createFormData("image", "me.png", byteArrayOf(1, 2, 3).toRequestBody("image/png".toMediaType()))
        val no = images.uploadImage(part).blockingFirst().no
        // The new picture is referred to by attachmentImageNo inside a member map, sent next to
        // the signed-in listener's auth params.
        val params = hashMapOf<String, Any?>("auth" to ApiClient.getAuthParams(), "member" to hashMapOf("attachmentImageNo" to no))
        assertEquals(0, images.editProfile(params).blockingFirst().error.code)
        // getUser reads the profile after the edit, so a picture that still pointed at the old
        // image would fail the endsWith check.
        assertEquals(true, NetworkModule.getPcService().getUser().blockingGet().picture!!.endsWith("/$no"))
    }
}
