package com.naver.gfpsdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.util.Validate

/**
 * GfpInitProvider는 SDK 초기화를 위한 [ContentProvider]입니다.
 *
 * SDK는 시작 시 매니페스트에 선언된 GfpInitProvider에 의존합니다.
 */
@Keep
class GfpInitProvider : ContentProvider() {

    /**
     * The authority is checked before super.attachInfo, so a provider declared with the default
     * authority fails before it is attached.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        checkAuthority(Validate.checkNotNull(info, "GfpInitProvider ProviderInfo cannot be null."))
        super.attachInfo(context, info)
    }

    /**
     * Any exception from startup is only logged at debug level and true is still returned, so a
     * failed bootstrap never stops provider creation.
     */
    override fun onCreate(): Boolean {
        try {
            val context: Context = Validate.checkNotNull(this.context, "context is null.")
            // SDK 부트스트랩
            // GfpInitProvider #onCreate에서 시작됩니다.
            InternalGfpSdk.startSdk(context)
        } catch (e: Exception) {
            GfpLogger.d(LOG_TAG, "Failed to GfpInitProvider#onCreate $e")
        }
        return true
    }

    /**
     * Query, getType, insert, delete and update all do nothing; the provider exists only for its
     * onCreate hook. Null and 0 mean nothing was read or changed.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // 이 ContentProvider는 쿼리를 지원하지 않습니다.
        return null
    }

    override fun getType(uri: Uri): String? {
        // 이 ContentProvider는 유형을 지원하지 않습니다.
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // 이 ContentProvider는 삽입을 지원하지 않습니다.
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // 이 ContentProvider는 삭제를 지원하지 않습니다.
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // 이 ContentProvider는 업데이트를 지원하지 않습니다.
        return 0
    }

    companion object {

        /**
         * 빈 ApplicationID 공급자 권한입니다.
         */
        const val EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY = "com.naver.gfpsdk.gfpinitprovider"

        private const val LOG_TAG = "GfpInitProvider"

        /**
         * SDK ContentProvider 권한을 확인합니다.
         * ApplicationID가 없는 ContentProvider에 대한 기본 권한이 확인되지 않고 ApplicationID에
         * 대한 알림이 제공됩니다.
         *
         * @param info 제공자 정보.
         */
        private fun checkAuthority(info: ProviderInfo) {
            // If the authority equals the fixed constant, check throws IllegalStateException with
            // the message below.
            check(EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY != info.authority) {
                // 매니페스트의 ContentProvider 권한이 잘못되었습니다.
                // 대부분 응용 프로그램의 build.gradle에 applicationID 변수가 없기 때문입니다.
                "Incorrect provider authority in manifest. Most likely due to a " +
                        "missing applicationId variable in application's build.gradle."
            }
        }
    }
}
