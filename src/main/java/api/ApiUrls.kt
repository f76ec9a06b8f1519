/*
 * Catalogues the app's URL strings, each built from one of three bases that all collapse to the
 * single override when the property is set. Most strings are templates whose %s placeholders the
 * caller fills in the order they appear; the rest are complete paths. Everything is evaluated
 * during object initialization, so setting the property later changes nothing.
 */
package api

import com.quavalio.podbbang.PbApplicationKo

/**
 * Base URLs, web page URLs and link formats the app reads. The defaults are the code's `.example` hosts;
 * the system property `app.api.base` (read once at start, e.g. http://127.0.0.1:PORT) points every base at
 * the backend replacement.
 */
object ApiUrls {

    private val override: String? = System.getProperty("app.api.base")?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** REST API base (Retrofit services). */
    @JvmStatic val apiBaseUrl: String = override ?: "https://api.example"
    /** Ad server base (the api/v6 and cm/api/v6 php pages, put.php, putlog.php). */
    @JvmStatic val adBaseUrl: String = override ?: "https://ads.example"
    /** Web pages shown in the WebView tabs and dialogs. */
    @JvmStatic val webBase: String = override ?: "https://m.example"

    /** The app's link scheme, the leaf of its package. */
    private val scheme: String = PbApplicationKo::class.java.`package`!!.name.substringAfterLast('.')

    /**
     * Returns the object itself, so Java code can call ApiUrls.getInstance().
     */
    @JvmStatic val instance: ApiUrls get() = this

    @JvmField val HISTORY_MIGRATION: String = "$apiBaseUrl/me/episode-histories/migration"
    /**
     * The template takes three placeholders in order: keyword, sort and birthday.
     */
    @JvmField val NEXT_CERTIFY_URL: String = "$webBase/certify?keyword=%s&sort=%s&birthday=%s"

    val giftboxUrl: String = "$webBase/pages/%s/giftbox"
    val registerGiftUrl: String = "$webBase/pages/%s/gift-code"
    /**
     * This web-page template differs from the magazineUrlFormat() function, which points at the
     * billing API.
     */
    val magazineUrlFormat: String = "$webBase/magazines/%s"
    val supportUrl: String = "$webBase/helps/inquiries"

    /**
     * getWebBaseUrl, webBaseUrl and getWebUrl all return the same webBase.
     */
    @JvmStatic fun getBaseUrl() = apiBaseUrl
    @JvmStatic fun getWebBaseUrl() = webBase
    @JvmStatic fun webBaseUrl() = webBase
    @JvmStatic fun getWebUrl() = webBase

    @JvmStatic fun homeUrl() = "$webBase/home"
    @JvmStatic fun getHomeUrl() = homeUrl()
    @JvmStatic fun magazineUrl() = "$webBase/magazines"
    @JvmStatic fun audiobookUrl() = "$webBase/audiobooks"
    @JvmStatic fun communityUrl() = "$webBase/community"
    @JvmStatic fun musicPodUrl() = "$webBase/musicpods"
    @JvmStatic fun webViewUrl() = "$webBase/magazines/notices"

    @JvmStatic fun noticeUrl() = "$webBase/helps/notices"
    @JvmStatic fun eventUrl() = "$webBase/events"
    @JvmStatic fun faqUrl() = "$webBase/helps/faqs"
    @JvmStatic fun guideUrl() = "$webBase/helps/guide"
    @JvmStatic fun termsUrl() = "$webBase/policies/terms"
    @JvmStatic fun privacyUrl() = "$webBase/policies/privacy"
    @JvmStatic fun getPolicyUrl() = "$webBase/policies/paid"
    @JvmStatic fun getRefundUrl() = "$webBase/policies/refund"
    @JvmStatic fun customerServiceUrl() = "$webBase/helps/inquiries"
    /**
     * supportUrl() returns the property, which has the same text as customerServiceUrl().
     */
    @JvmStatic fun supportUrl() = supportUrl
    @JvmStatic fun newsUrl() = "$webBase/news"
    @JvmStatic fun mobileWebUrl() = webBase
    @JvmStatic fun getOptionOneUrl() = "$webBase/pages/option-1"
    @JvmStatic fun getOptionTwoUrl() = "$webBase/pages/option-2"
    @JvmStatic fun giftboxUrl() = "$webBase/me/giftbox"
    @JvmStatic fun purchaseHistoryUrl() = "$webBase/me/purchases"

    @JvmStatic fun chargeUrl() = "$webBase/cash"
    @JvmStatic fun getChargeUrl() = chargeUrl()
    /**
     * Placeholders in order are channel id, then episode id.
     */
    @JvmStatic fun getChargeUrlFormat() = "$webBase/cash?channel_id=%s&episode_id=%s"
    @JvmStatic fun subscribeUrl() = "$webBase/me/subscribes"
    @JvmStatic fun payUrl() = "$webBase/me/purchases/episodes"
    @JvmStatic fun bookmarkUrl() = "$webBase/me/bookmarks"
    @JvmStatic fun supportHistoryUrl() = "$webBase/me/supports"
    @JvmStatic fun cashHistoryUrl() = "$webBase/me/cash/histories"
    @JvmStatic fun payHistoryUrl() = "$webBase/me/payments"
    @JvmStatic fun mySubscriptionUrl() = "$webBase/me/magazine-subscribes"
    /**
     * This is the only URL not built from a base, so the override leaves it unchanged.
     * Placeholders in order are SKU, then package name.
     */
    @JvmStatic fun storeUrl() = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"
    @JvmStatic fun regularSupportUrl() = "$webBase/supports/regular?message=%s"
    @JvmStatic fun getSupportCashUrl() = "$webBase/app6/cash_support?channel_id=%s&comment_id=%s"
    @JvmStatic fun audiobookPurchaseUrl() = "$webBase/audiobooks/purchase/"
    @JvmStatic fun ticketPurchaseUrlFormat() = "$webBase/tickets/%s/purchase"

    /**
     * Billing verification uses the API base, not the web base.
     */
    @JvmStatic fun defaultPurchaseUrl() = "$apiBaseUrl/billing/verify"
    @JvmStatic fun productionPurchaseUrlFormat() = "$apiBaseUrl/billing/verify/%s"
    @JvmStatic fun couponPurchaseUrl() = "$apiBaseUrl/billing/verify/coupon"
    @JvmStatic fun magazineUrlFormat() = "$apiBaseUrl/billing/verify/magazines/%s"
    @JvmStatic fun skuListUrl() = "$apiBaseUrl/billing/skus"

    @JvmStatic fun certifyAgreementUrl() = "$webBase/certify/agreement"
    @JvmStatic fun guardianAgreementUrl() = "$webBase/certify/guardian-agreement"
    @JvmStatic fun snsSignUpUrl() = "$webBase/signup/step2/%s"

    @JvmStatic fun replyUrlTemplate() = "$webBase/channels/%s/comments/%s"
    @JvmStatic fun getReplyUrl() = "$webBase/comments/report"
    fun getReplyShareUrl() = "$webBase/comments"
    @JvmStatic fun reportUrlFormat() = "$webBase/channels/%s/comments/%s/report"
    @JvmStatic fun getReportUrlFormat() = reportUrlFormat()
    @JvmStatic fun getReportUrl() = reportUrlFormat()
    @JvmStatic fun getClubUrl() = "$webBase/magazines/%s/clubs/%s"
    @JvmStatic fun getMagazineLinkUrl() = "$webBase/magazines/%s/link"
    fun getMagazineIssueUrlFormat() = "$webBase/magazines/%s/issues/%s"

    @JvmStatic fun castWebUrl() = "$webBase/channels"
    @JvmStatic fun shareUrl() = "$webBase/channels/%s"
    @JvmStatic fun castShareUrlFormat() = "$webBase/channels/%s"
    @JvmStatic fun castTypeAShareUrlFormat() = "$webBase/audiobooks/%s"
    @JvmStatic fun magazineShareUrlFormat() = "$webBase/magazines/%s"
    @JvmStatic fun episodeWebPageFormat() = "$webBase/channels/%s/episodes/%s"
    @JvmStatic fun castSchemeFormat() = "$scheme://podcast?channel=%s"
    @JvmStatic fun castTypeASchemeFormat() = "$scheme://audiobook?channel=%s"
    @JvmStatic fun magazineSchemeFormat() = "$scheme://magazine?channel=%s"
    @JvmStatic fun channelLinkFormat() = "$scheme://podcast?channel=%s"
    @JvmStatic fun episodeLinkFormat() = "$scheme://podcast?channel=%s&episode=%s"
    /**
     * typeJLinkFormat gives the same text as magazineSchemeFormat.
     */
    @JvmStatic fun typeJLinkFormat() = "$scheme://magazine?channel=%s"
    @JvmStatic fun typeJSubLinkFormat() = "$scheme://magazine?channel=%s&issue_id=%s"
    /**
     * The template is only a placeholder, so formatting returns its argument unchanged.
     */
    @JvmStatic fun getWebUrlTemplate() = "%s"
    /**
     * The target goes into the single placeholder after /dlink/ on the web base.
     */
    @JvmStatic fun getDeepLinkWebUrlTemplate() = "$webBase/dlink/%s"
}
