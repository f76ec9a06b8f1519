/*
 * Holds process-wide OMID state: a Partner built once from SDK values on first access to the
 * object, the measurement script read from a raw resource, and flags that track activation.
 * activate must finish before injectOmidScriptToAdm does anything. Until then, injection returns
 * the markup unchanged and logs a warning.
 */
package app.ads

import ad.mediation.RawRes
import android.content.Context
import app.analytics.Analytics
import app.analytics.TrackerHelper
import app.logging.AdsLog
import com.naver.gfpsdk.internal.c_2
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import omid.Partner

/**
 * OMID 활성화 및 광고 마크업(ADM)에 대한 OMID 스크립트 주입을 관리한다
 */
object OmidManager {

    private const val TAG = "OmidManager"

    /**
     * OMID 설정 및 관리 부분
     */
    val partner: Partner
    val activating = AtomicBoolean(false)
    var activated: Boolean = false
    var omidScript: String = ""

    init {
        val partnerName = c_2.w().d()
        val partnerVersion = c_2.w().getSdkVersion()

        partner = Partner.createPartner(partnerName, partnerVersion)
    }

    /**
     * 알림: activation이 완료되고 나서 호출되어야 한다.
     *     - 즉, activate -> injectOmidScriptToAdm 순으로 실행해야 한다.
     */
    fun injectOmidScriptToAdm(adm: String): String {

        // Also falls back to the unmodified markup when the helper throws, so callers always get a
        // usable string.
        if (isActivated()) {
            return try {
                TrackerHelper.resolve(omidScript, adm)
            } catch (t: Throwable) {
                AdsLog.warn(TAG, "[OMID] Failed to inject script to ADM. ", t)
                adm
            }
        }

        AdsLog.warn(TAG, "[OMID] Not Enabled but calling injectOmidScriptToAdm")

        return adm
    }

    /**
     * OMID 계측 활성화 및 Javascript 로딩
     */
    @Synchronized
    fun activate(applicationContext: Context) {

        // A second call while one is in progress, or after a successful activation, returns
        // without reloading the script.
        if (activating.get()) {
            AdsLog.debug(TAG, "[OMID] Activating process is ongoing")
            return
        }

        if (isActivated()) {
            AdsLog.warn(TAG, "[OMID] Already activated")
            return
        }

        kotlin.runCatching {
            activating.set(true)
            omidScript = readOmidScript(applicationContext)
            Analytics.initialize(applicationContext)
            // Activation counts as done only if analytics reports itself enabled; any exception in
            // these steps leaves it false.
            activated = Analytics.isEnabled()
            AdsLog.debug(TAG, "[OMID] Activated($activated)")
        }.apply {
            onFailure {
                activated = false
                AdsLog.warn(TAG, "[OMID] Failed to activate. ", it)
            }
        }
        // Cleared outside runCatching, so a failed attempt still allows a later retry.
        activating.set(false)
    }

    /**
     * OMID Javascript 읽기
     */
    fun readOmidScript(context: Context): String {
        val resources = context.resources

        return try {
            resources.openRawResource(RawRes.omsdk_v1)
                .use {
                    // Sizes the buffer from available() and reads it in one call; an IOException
                    // yields an empty script instead of propagating.
                    val buffer = ByteArray(it.available())
                    val length = it.read(buffer)
                    String(buffer, 0, length, Charset.defaultCharset())
                }
        } catch (e: IOException) {
            AdsLog.error("OmidJsLoader", "[OMID] Fail to load the base javascript", e)
            ""
        }
    }

    fun isActivated(): Boolean {
        return activated
    }
}
