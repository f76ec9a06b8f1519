/*
 * Acts as a startup hook rather than a data source. Android creates content providers before the
 * application's onCreate, and this one checks its manifest authority in attachInfo, starts SdkCore
 * with the application context in onCreate and resets it in shutdown. Every query, insert, update,
 * delete and getType call does nothing and returns 0 or null.
 */
package com.naver.ads

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import util.Preconditions
import app.diagnostics.SdkCore
import app.logging.AdsLog

class NasInitProvider : ContentProvider() {

    override fun attachInfo(context: Context?, providerInfo: ProviderInfo?) {
        val info: ProviderInfo = Preconditions.checkNotNull(providerInfo, "NasInitProvider ProviderInfo cannot be null.")
        // The authority check runs before super.attachInfo, so a bad authority stops startup
        // before the provider is attached.
        checkProviderAuthority(info)
        super.attachInfo(context, info)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        val context = Preconditions.checkNotNull(getContext(), "Context cannot be null.")
        val applicationContext: Context? = context.getApplicationContext()

        // With no application context, SdkCore.init is skipped and only logged; onCreate still
        // returns true, so the provider counts as created.
        if (applicationContext != null) {
            SdkCore.init(applicationContext)
        } else {
            AdsLog.logger.error(logTag, "Deferring initialization because `applicationContext` is null.")
        }

        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun shutdown() {
        SdkCore.reset()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        return 0
    }

    companion object {
        private val logTag: String = NasInitProvider::class.java.simpleName

        private fun checkProviderAuthority(info: ProviderInfo) {
            // Provider authorities must be unique on a device, so an authority left equal to this
            // fixed string throws during app startup.
            if ("com.naver.ads.nasinitprovider" == info.authority) {
                throw IllegalStateException("Incorrect provider authority in manifest. " +
                        "Most likely due to a missing applicationId variable in application's build.gradle.")
            }
        }
    }

}
