/*
 * Shares a cast, episode or magazine item by building a deep link, asking a remote link service to
 * shorten it, and handing the result to the chosen channel: clipboard, KakaoTalk, the Facebook web
 * sharer or a Twitter tweet intent. Control runs from shareWithReferral through an optional
 * referral-code lookup, setReferralCodeFor and requestShortLink, then dispatchShare picks the
 * channel method. The shared field referralUcode is reset at the start of each share and must be
 * set before requestShortLink reads it. Every channel except the clipboard also logs an analytics
 * event through sendMessage.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.text.HtmlCompat
import app.referral.ReferralStore
import com.facebook.CallbackManager
import com.kakao.sdk.common.util.KakaoCustomTabsClient
import com.kakao.sdk.link.LinkClient
import com.kakao.sdk.link.WebSharerClient
import com.kakao.sdk.link.model.LinkResult
import com.kakao.sdk.template.model.Content
import com.kakao.sdk.template.model.FeedTemplate
import com.kakao.sdk.template.model.Link
import com.kakao.sdk.template.model.Social
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.share.Share
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.user.UserRepository
import log.AppLog
import app.analytics2.AnalyticsLogger
import api.ApiUrls
import java.net.URLEncoder

object ShareHelper {
    private val shareStore = DlinkRepository()
    /**
     * Channel-prefixed referral code added to the link as ucode; for example, code ABC shared
     * through kakao becomes K-ABC.
     */
    private var referralUcode: String? = null

    private const val appSource: String = "android_app_share"

    private val facebookLazy = lazy { createFacebookInstance() }
    /**
     * Created only on first access, through facebookLazy.
     */
    val facebook: CallbackManager by facebookLazy

    private val referralLazy = lazy { createReferralApi() }
    private val api: UserRepository by referralLazy

    private fun createReferralApi() = UserRepository()

    private val messageSenderLazy = lazy { createMessageSender() }
    private val messageSender: AnalyticsLogger by messageSenderLazy

    private fun createMessageSender() = AnalyticsLogger()

    /**
     * Entry point; type is expected to be one of the ShareChannel values. Logged-out users share
     * without a code. A cached code is used directly. Without one, the code is fetched from the
     * server, and the link is requested whether that fetch succeeds, returns an empty code or
     * fails.
     */
    fun shareWithReferral(share: Share, type: String) {
        AppLog.instance.logDebug("shareWithReferral $share")
        // Cleared so that a code from an earlier share cannot leak into this one.
        referralUcode = null

        // 로그인 상태인 경우 referral코드를 얻어온다
        if (MyInfoManager.getInstance().isLoggedIn) {
            val myReferralCode = ReferralStore.getMyReferralCode()
            AppLog.instance.logDebug("[Refer] my referralCode =$myReferralCode")
            if (myReferralCode.isNullOrEmpty()) {
                api.getReferral().observeOn(Schedulers.mainThread())
                    .subscribe({
                        if (!it.refCode.isNullOrEmpty()) {
                            ReferralStore.saveMyReferralCode(it.refCode)
                            // setReferralCodeFor reads the code back from ReferralStore, so it
                            // must run after the save.
                            setReferralCodeFor(type)
                        }
                        requestShortLink(share, type)
                    }, {
                        it.printStackTrace()
                        requestShortLink(share, type)
                    })
            } else {
                setReferralCodeFor(type)
                requestShortLink(share, type)
            }
        } else {
            requestShortLink(share, type)
        }
    }

    /**
     * Maps the channel to a one-letter prefix. An empty stored code or an unknown type leaves
     * referralUcode null, because shareWithReferral has already reset it.
     */
    private fun setReferralCodeFor(type: String) {
        val myReferralCode = ReferralStore.getMyReferralCode()
        if (myReferralCode.isNullOrEmpty()) {
            referralUcode = null
            return
        }

        if (type == ShareChannel.LINK) {
            referralUcode = "L-$myReferralCode"
        } else if (type == ShareChannel.KAKAO) {
            referralUcode = "K-$myReferralCode"
        } else if (type == ShareChannel.FACEBOOK) {
            referralUcode = "F-$myReferralCode"
        } else if (type == ShareChannel.TWITTER) {
            referralUcode = "T-$myReferralCode"
        }
    }

    /** shortlink 생성 자료를 실제로 생성한다.  */
    private fun requestShortLink(
        share: Share,
        type: String
    ) {
        /*--- <컨텐츠URL>?scheme=코너URI에스케이프&ucode=소개자코드 ---*/
        val urlBuilder = StringBuilder()
        // Result has the shape contentUrl?scheme=<URL-encoded app URI>&ucode=<code>. The scheme
        // value is encoded because it carries its own query characters.
        urlBuilder.append(buildContentUrl(share) + "?scheme=")
        urlBuilder.append(URLEncoder.encode(buildQueryUrl(share), "utf-8"))
        // The ucode parameter is appended only when a non-empty referral code was set.
        if (referralUcode?.isNullOrEmpty() == false) {
            urlBuilder.append("&ucode=")
            urlBuilder.append(referralUcode)
        }

        var shareTitle = ""
        val description = share.description
        val image = share.image
        var shareImageUrl: String? = ""
        shareTitle = share.title
        shareImageUrl = image
        // contentUrl, referralSrc and scheme all hold the same web URL, used as the Android, other
        // and iOS fallbacks.
        var contentUrl = buildContentUrl(share)
        val referralSrc = buildContentUrl(share)
        val scheme = buildContentUrl(share)
        // Starts as the plain web URL, so if the short-link request fails, that long URL is shared
        // instead.
        var shortlinkUrl: String? = contentUrl
        // utmMedium carries the channel string, so the link service can tell channels apart.
        val shareData = ShareData(
            ShareData.DlinkParams(
                androidFallbackUrl = contentUrl,
                androidMinVersion = "7.23.0",
                androidPackageName = "com.quavalio.podbbang",
                iosBundleId = "com.example.podbbang",
                iosFallbackUrl = scheme,
                iosMinVersion = "7.23.0",
                iosStoreId = "YOUR_IOS_APP_STORE_ID",
                link = urlBuilder.toString(),
                otherFallbackUrl = referralSrc,
                shareDescription = description,
                shareImage = shareImageUrl,
                shareTitle = shareTitle,
                utmSource = appSource,
                utmMedium = type
            )
        )

        // The request runs on the io scheduler and both results come back on the main thread,
        // where the channel methods start activities. Success swaps in the returned short URL.
        shareStore.requestDlink(shareData).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
            .subscribe(
                {
                    AppLog.instance.logDebug("[딥링크] shortLink ${it.dlinkUrl}")
                    shortlinkUrl = it.dlinkUrl.toString()
                    dispatchShare(share, type, shortlinkUrl)
                },
                {
                    dispatchShare(share, type, shortlinkUrl)
                    it.printStackTrace()
                }
            )

        // Logged right after subscribing, normally before any response has arrived.
        AppLog.instance.logDebug("[딥링크] shareData: $shareData")
    }

    /**
     * A null or empty link ends the share silently, and an unrecognised type does nothing.
     */
    private fun dispatchShare(share: Share, type: String, linkUrl: String?) {
        if (linkUrl.isNullOrEmpty()) return
        if (type == ShareChannel.LINK) {
            copyToClipboard(linkUrl)
        } else if (type == ShareChannel.KAKAO) {
            shareToKakao(share, linkUrl)
        } else if (type == ShareChannel.FACEBOOK) {
            shareToFacebook(share, linkUrl)
        } else if (type == ShareChannel.TWITTER) {
            shareToTwitter(share, linkUrl)
        }
    }

    /** 클립보드에 링크를 복사한다.  */
    private fun copyToClipboard(linkUrl: String?) {
        AppLog.instance.logDebug("[Refer] copyTextlink: $linkUrl")

        // Needs a foreground activity; without one nothing is copied and no toast is shown.
        val pbApplication = PbApplication.instance
        val activity = pbApplication.currentActivity
        if (activity != null) {
            val clipboard =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", linkUrl)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                activity,
                pbApplication.getString(R.string.copy_link),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /** 트위터로 컨텐츠를 공유한다.  */
    private fun shareToTwitter(share: Share, linkUrl: String?) {
        // Logs analytics first, then opens the tweet intent URL with the encoded link as the tweet
        // text. Any exception, such as no app able to handle the view intent, is only logged at
        // info level.
        try {
            sendMessage(ShareChannel.TWITTER, share.isShareCast, share.castId, share.episodeId)
            val shareText = String.format(
                "http://twitter.com/intent/tweet?text=%s",
                URLEncoder.encode(linkUrl, "utf-8")
            )
            val intent =
                Intent("android.intent.action.VIEW", Uri.parse(shareText))
            PbApplication.instance.currentActivity?.startActivity(intent)
        } catch (e: Exception) {
            AppLog.instance.logInfo("shareTwitter() error : " + e.message)
        }
    }

    /** 카카오 링크를 공유한다.  */
    private fun shareToKakao(share: Share, linkUrl: String?) {
        sendMessage(ShareChannel.KAKAO, share.isShareCast, share.castId, share.episodeId)

        val contentUrl: String = buildContentUrl(share)
        // Social counts stay null for type J. Cast shares use the cast's like and subscribe
        // counts, while episode shares use the episode's like and comment counts.
        var likeCount: Int? = null
        var subscribeCount: Int? = null
        if (share.castType != "J") {
            if (share.isShareCast) {
                likeCount = share.castLikeCount
                subscribeCount = share.castSubscribeCount
            } else {
                likeCount = share.episodeLikeCount
                subscribeCount = share.episodeCommentCount
            }
        }

        var description = share.description
        if (!description.isNullOrEmpty()) {
            // Strips HTML markup and writes the plain text back into the caller's Share object.
            description = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            share.description = description
        }

        // The web URL is the plain content URL and the mobile web URL is the short link.
        val template = FeedTemplate(
            content = Content(
                title = share.title,
                description = share.description,
                imageUrl = share.image,
                link = Link(contentUrl, linkUrl)
            ),
            social = Social(likeCount, subscribeCount)
        )

        val client = LinkClient.instance
        val context = PbApplication.instance
        // With KakaoTalk available, the SDK builds the share and returns through
        // onKakaoLinkResult. Otherwise the web sharer page opens in a custom tab on the current
        // activity, and failures are only printed.
        if (client.isKakaoLinkAvailable(context)) {
            LinkClient.instance
                .defaultTemplate(context, template) { result, error ->
                    onKakaoLinkResult(result, error)
                }
        } else {
            // 카카오톡을 사용할 수 없으면 웹 공유 페이지를 연다
            val uri = WebSharerClient.instance.defaultTemplateUri(template)
            try {
                PbApplication.instance.currentActivity?.let {
                    KakaoCustomTabsClient.openWithDefault(it, uri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On success, starts the intent returned by the SDK, which opens KakaoTalk, if an activity is
     * in front. Errors are only logged.
     */
    private fun onKakaoLinkResult(result: LinkResult?, error: Throwable?) {
        if (error != null) {
            AppLog.instance.logInfo("kakao link error:$error")
        } else if (result != null) {
            AppLog.instance.logDebug("kakao link success")
            PbApplication.instance.currentActivity
                ?.startActivity(result.intent)

            // 카카오링크 보내기에 성공하면 콘솔 로그에 경고 메시지와 추가 정보 메시지가 출력될 수 있습니다.
            // 개발 과정에서 혹시 경고나 추가 정보 메시지를 확인하고 싶은 경우 아래 로그를 참고하세요.
            AppLog.instance.logDebug("kakao link warning: ${result.warningMsg}")
            AppLog.instance.logDebug("kakao link argument warning: ${result.argumentMsg}")
        }
    }

    /**
     * Does nothing without a foreground activity. Otherwise it logs analytics and opens the
     * Facebook sharer URL with the encoded link through a view intent.
     */
    private fun shareToFacebook(share: Share, linkUrl: String?) {
        val pbApplication = PbApplication.instance
        if (pbApplication.currentActivity != null) {
            sendMessage(ShareChannel.FACEBOOK, share.isShareCast, share.castId, share.episodeId)
            val shareText = String.format(
                "https://www.facebook.com/sharer/sharer.php?u=%s",
                URLEncoder.encode(linkUrl, "utf-8")
            )
            val intent =
                Intent("android.intent.action.VIEW", Uri.parse(shareText))
            pbApplication.currentActivity?.startActivity(intent)
        }
    }

    private fun createFacebookInstance() = CallbackManager.Factory.create()

    /** 메시지 보내기  */
    private fun sendMessage(channel: String, isShareCast: Boolean, podcastId: String?, episodeId: String?) {
        if (isShareCast) {
            if (!podcastId.isNullOrEmpty()) {
                messageSender.logSocialShare(channel, podcastId, null)
            }
            return
        }

        if (podcastId?.isNullOrEmpty() == false && episodeId?.isNullOrEmpty() == false) {
            messageSender.logSocialShare(channel, podcastId, episodeId)
        }
    }

    /**
     * Builds the in-app URI that the deep link opens. castType is checked before isShareCast, so J
     * and A items ignore it. For example, castId 12, episodeId 34 and 90 seconds give the cast
     * format filled with 12 followed by &episode=34&seconds=90.
     */
    private fun buildQueryUrl(share: Share): String {
        if (share.castType == "J") {
            val builder = StringBuilder()
            // Parameters are joined with an ampersand, which relies on the magazine format already
            // containing a query.
            builder.append(String.format(ApiUrls.magazineSchemeFormat(), share.castId))
            if (!share.magazineIssueId.isNullOrEmpty()) builder.append("&issue_id=").append(
                share.magazineIssueId
            )
            if (!share.magazineEpisodeId.isNullOrEmpty()) builder.append("&episode_id=").append(
                share.magazineEpisodeId
            )
            return builder.toString()
        } else if (share.castType == "A") {
            return String.format(ApiUrls.castTypeASchemeFormat(), share.castId)
        } else if (share.isShareCast) {
            return String.format(ApiUrls.castSchemeFormat(), share.castId)
        }
        val builder = StringBuilder()
        builder.append(String.format(ApiUrls.castSchemeFormat(), share.castId))
        builder.append("&episode=").append(share.episodeId)
        if (share.episodeSeconds != null) builder.append("&seconds=").append(share.episodeSeconds)
        return builder.toString()
    }

    /**
     * Web counterpart of buildQueryUrl with the same branch order, using path segments instead of
     * query parameters. For example, magazine castId 7 with issue 3 and no episode gives the
     * magazine format filled with 7 followed by /issues/3.
     */
    private fun buildContentUrl(share: Share): String {
        if (share.castType == "J") {
            val builder = StringBuilder()
            builder.append(String.format(ApiUrls.magazineShareUrlFormat(), share.castId))
            if (!share.magazineIssueId.isNullOrEmpty()) {
                builder.append("/issues/").append(share.magazineIssueId)
            }
            if (!share.magazineEpisodeId.isNullOrEmpty()) {
                builder.append("/episodes/").append(share.magazineEpisodeId)
            }
            return builder.toString()
        } else if (share.castType == "A") {
            return String.format(ApiUrls.castTypeAShareUrlFormat(), share.castId)
        } else if (share.isShareCast) {
            return String.format(ApiUrls.castShareUrlFormat(), share.castId)
        }
        var contentUrl = String.format(ApiUrls.castShareUrlFormat(), share.castId)
        contentUrl += "/episodes/" + share.episodeId

        return contentUrl
    }

    /**
     * Returns the same repository instance this object uses for short-link requests.
     */
    fun getShareStore(): DlinkRepository {
        return shareStore
    }

    /**
     * Channel keys compared by equality in setReferralCodeFor and dispatchShare. They are also
     * sent as the analytics channel and, through the type argument, as utmMedium.
     */
    object ShareChannel {
        val LINK: String = "link"
        val KAKAO: String = "kakao"
        val FACEBOOK: String = "facebook"
        val TWITTER: String = "twitter"
    }
}
