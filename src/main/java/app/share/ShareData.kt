package app.share

import com.google.gson.annotations.SerializedName

/**
 * dlink is nullable. When it is null, the request carries none of the link parameters.
 */
data class ShareData(
    @SerializedName("dlink")
    val dlink: DlinkParams?
) {

    /**
     * The server reads the short SerializedName keys, so a property can be renamed freely but its
     * key cannot. Every field may be null. link follows the pattern in its comment: mediaId 12 and
     * podId 34 give {{베이스링크}}/contents?mediaId=12&podId=34. toString prints most fields under
     * their short keys, but utmMedium and utmSource under their property names.
     */
    data class DlinkParams(
        /**
         * afl	Android 미설치 fallback link	Android미설치
         * */
        @SerializedName("afl")
        val androidFallbackUrl: String?,

        /**
         * amv	Android Store 및 앱 심사 내 실제 버전명	1.0.0
         * */
        @SerializedName("amv")
        val androidMinVersion: String?,

        /**
         * apn	Android 패키지 명	com.example.android
         * */
        @SerializedName("apn")
        val androidPackageName: String?,

        /**
         * ibi	IOS bundle ID
         * */
        @SerializedName("ibi")
        val iosBundleId: String?,

        /**
         * ifl	IOS미설치 fallback link	IOS미설치
         * */
        @SerializedName("ifl")
        val iosFallbackUrl: String?,

        /**
         * imv	IOS Store 및 앱 심사 내 실제 버전명
         * */
        @SerializedName("imv")
        val iosMinVersion: String?,

        /**
         * isi	IOS App Store의 App ID
         * */
        @SerializedName("isi")
        val iosStoreId: String?,

        /**
         * link	리디렉션 링크
         * 디링크: {{베이스링크}}/contents?mediaId={미디어아이디}&podId={에피아이디}
         * */
        @SerializedName("link")
        val link: String?,

        /**
         * ofl	기타fallback link	기타
         * */
        @SerializedName("ofl")
        val otherFallbackUrl: String?,

        /**
         * sd	공유 설명	message 본문 설명
         * */
        @SerializedName("sd")
        val shareDescription: String?,

        /**
         * si	공유이미지 URL	banner url
         * */
        @SerializedName("si")
        val shareImage: String?,

        /**
         * st	공유 제목	message title
         * */
        @SerializedName("st")
        val shareTitle: String?,

        /**
         * utm_medium	사용자 유입경로 측정 (공유에 사용된 매체명)
         * 딥링크 도달 시점을 측정하여 주요 유입 매체 파악
         * app, sms, kakao,
         * */
        @SerializedName("utm_medium")
        val utmMedium: String?,

        /**
         * utm_source	사용자 유입경로 측정
         * */
        @SerializedName("utm_source")
        val utmSource: String?
    ) {
        // String form uses the short field keys instead of the property names.
        override fun toString(): String =
            "Dlink(afl=$androidFallbackUrl, amv=$androidMinVersion, apn=$androidPackageName, ibi=$iosBundleId" +
                ", ifl=$iosFallbackUrl, imv=$iosMinVersion, isi=$iosStoreId, link=$link, ofl=$otherFallbackUrl" +
                ", sd=$shareDescription, si=$shareImage, st=$shareTitle, utmMedium=$utmMedium, utmSource=$utmSource)"
    }
}
