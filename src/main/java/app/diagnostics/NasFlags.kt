package app.diagnostics

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import app.config.ConfigKey
import app.logging.AdsLog
import app.utils.ContextUtils
import java.util.UUID

/**
 * NasFlags는 광고 SDK를 구성하는 nas 설정 데이터를 관리합니다.
 */
internal object NasFlags {

    /**
     * The lock is shared by initialize, addExtras and every Flag.getValue, so reads never see a
     * half-initialized state.
     */
    private val logTag = NasFlags::class.java.simpleName

    private val lock = Any()

    /**
     * Replaced by the application's meta-data during initialize; it stays an empty Bundle if none
     * is declared, so containsKey checks work without null checks.
     */
    private var metaData = Bundle()

    private val extras = Bundle()

    private lateinit var sharedPreferences: SharedPreferences

    /**
     * NasFlag 초기화 상태를 나타냅니다.
     */
    private var initialized = false

    /**
     * 유저 ID입니다.
     *
     *
     * Preferences에서 값을 읽으며, 값이 없다면 기본 값을 Preferences에 저장합니다.
     */
    val userId: ConfigKey<String> = ConfigKey.ofString(
        key = "com.naver.ads.NAS_USER_ID",
        defaultValue = UUID.randomUUID().toString(),
        flags = 2,
        policy = 1
    )

    /**
     * 위치 정보 수집 허용 여부입니다.
     *
     *
     * MetaData에서 값을 읽습니다.
     */
    val allowLocationCollection: ConfigKey<Boolean> = ConfigKey.ofBoolean(
        key = "com.naver.ads.ALLOW_TO_COLLECT_LOCATION",
        defaultValue = true,
        flags = 1,
        policy = -1
    )

    /**
     * NasFlags를 초기화합니다.
     * @param context 어플리케이션 컨텍스트
     */
    fun initialize(context: Context) {
        synchronized(lock) {
            // Calling this again after success does nothing. If loading meta-data throws,
            // initialized stays false, so a later call can retry.
            if (!initialized) {
                try {
                    val applicationInfo = ContextUtils.getApplicationInfo(
                        context,
                        PackageManager.GET_META_DATA
                    )
                    metaData = applicationInfo.metaData ?: Bundle()
                } catch (exception: Exception) {
                    val message = "Failed to load metadata: ${exception.message}"
                    AdsLog.error(logTag, message)
                    throw IllegalStateException("Failed to load metadata.", exception)
                }
                this.sharedPreferences = SharedPrefsHelper.getFlagPreferences(context)
                initialized = true
            }
        }
    }

    /**
     * NasFlags에 Extras 데이터를 추가합니다.
     * getValue 메서드를 호출하기 전에 필요한 Extras 데이터를 등록해 두면 됩니다.
     * @param extras 추가할 Extras 데이터
     */
    fun addExtras(extras: Bundle) {
        synchronized(lock) {
            check(initialized) { "NasFlags is not initialized." }
            // Keys already present are overwritten by the new Bundle's values.
            this.extras.putAll(extras)
        }
    }

    /**
     * NAS 데이터를 표현하기 위한 상위 클래스입니다.
     */
    abstract class Flag<T>(
        val key: String,
        val defaultValue: T,
        val flags: Int,
        val policy: Int
    ) : ConfigKey<T> {

        /**
         * 설정된 우선 순위와 저장 정책에 따라 적용된 값을 반환합니다.
         * @return 적용된 데이터
         */
        override val value: T get() = synchronized(lock) {
            // Reads below touch sharedPreferences, which is only assigned by initialize.
            check(isInitializedFlag()) { "NasFlags is not initialized." }

            // 1: MetaData, 2: Preferences, 4: Extras
            val value = when {
                hasFlag(1) -> getMetaDataValue()
                else -> null
            } ?: when {
                hasFlag(2) -> getPreferencesValue()
                else -> null
            } ?: when {
                hasFlag(4) -> getExtrasValue()
                else -> null
            }

            return@synchronized applyPolicy(value)
        }

        /**
         * 매개변수와 설정된 값을 비교하여 적절한 값 또는 설정된 값을 반환합니다.
         * @param value 비교할 데이터
         * @return 설정된 우선 순위와 저장 정책에 따라 조정된 응답 데이터
         */
        fun applyPolicy(value: T?): T {
            // Policy 2 stores a found value only if nothing is stored, policy 3 overwrites a
            // different stored value, and any other policy never writes it.
            if (value != null) {
                // 값이 존재할 경우 정책에 따라 대상 데이터를 SharedPreferences에 저장합니다.
                if (2 == policy) {
                    saveIfAbsent(value)
                } else if (3 == policy) {
                    saveToPreferences(value)
                }
                return value
            }

            // 기본 값을 사용할 경우 정책이 1일 때만 SharedPreferences에 저장합니다.
            if (1 == policy) {
                saveIfAbsent(defaultValue)
            }
            return defaultValue
        }

        /**
         * 플래그 존재 여부를 확인합니다.
         * @param flag 확인할 플래그
         * @return 확인 여부
         */
        fun hasFlag(flag: Int): Boolean {
            // The infix `and` binds tighter than `==`, so this tests bits. For example, flags = 3
            // has both 1 and 2.
            return flags and flag == flag
        }

        /**
         * SharedPreferences에 데이터를 저장합니다.
         * 기존 데이터와 새로운 데이터가 일치하는 경우 작업에 수행하지 않습니다.
         * @param value 저장할 데이터
         */
        fun saveToPreferences(value: T) {
            if (readPreference(sharedPreferences) != value) {
                writePreference(sharedPreferences, value)
            }
        }

        /**
         * 데이터가 없는 경우 SharedPreferences에 저장합니다.
         * @param value 저장할 데이터
         */
        fun saveIfAbsent(value: T) {
            if (!sharedPreferences.contains(key)) {
                writePreference(sharedPreferences, value)
            }
        }

        /**
         * Extras에서 데이터를 읽습니다.
         * @return 키에 매핑되는 데이터(없다면 null)
         */
        fun getExtrasValue(): T? {
            if (!extras.containsKey(key)) {
                return null
            }
            return readExtras(extras)
        }

        /**
         * Metadata에서 데이터를 읽습니다.
         * @return 키에 매핑되는 데이터(없다면 null)
         */
        fun getMetaDataValue(): T? {
            // Absence is checked first because readMetaData returns a non-null T, and a missing
            // key must yield null so the next source is tried.
            if (!metaData.containsKey(key)) {
                return null
            }
            return readMetaData(metaData)
        }

        /**
         * Preferences에서 데이터를 읽습니다.
         * @return 키에 매핑되는 데이터(없다면 null)
         */
        fun getPreferencesValue(): T? {
            if (!sharedPreferences.contains(key)) {
                return null
            }
            return readPreference(sharedPreferences)
        }

        abstract fun writePreference(prefs: SharedPreferences, value: T)

        abstract fun readPreference(prefs: SharedPreferences): T

        abstract fun readExtras(extras: Bundle): T

        abstract fun readMetaData(metaData: Bundle): T

    }

    /**
     * 현재 초기화 여부를 반환합니다.
     * @return 초기화 여부
     */
    fun isInitializedFlag(): Boolean {
        return initialized
    }
}
