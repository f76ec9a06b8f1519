/*
 * Wraps a Play Billing client owned by one activity: it connects, builds a priced catalog of
 * one-time products, launches purchase screens and reports each purchase to the app's server.
 * loadProductList merges a server list of product codes with store prices into the sorted JSON
 * text in productList and fills the per-code maps. The price maps filled there or by
 * queryProductDetails are read later, when a purchase is posted. Results come back through
 * onPurchasesUpdated, which hands each purchase to acknowledgePurchase and then consumePurchase,
 * picks a server URL from the product id and posts the order. Outcomes reach callers through
 * statusSubject and PreparedSettings.pendingPurchaseResult, and a start method must finish
 * connecting before lookups or purchases work.
 */
package app.billing

import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.app.Activity
import android.net.Uri
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.module.network.ApiRequestSender
import com.quavalio.podbbang.module.network.NetworkManager
import com.quavalio.podbbang.module.network.NetworkModule
import app.json.JsonHelper
import app.json.JsonReader2
import log.AppLog
import api.ApiUrls
import settings.PreparedSettings
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registered in init as the client's purchase listener, so every purchase result for this client
 * arrives at onPurchasesUpdated. The class is open so that launchPurchaseFlow and
 * launchSkuPurchaseFlow can be overridden.
 */
open class BillingManager(activity: Activity) : PurchasesUpdatedListener {
    /**
     * Held as nullable so that endConnection can drop it. The purchase launchers skip when it is
     * null. The feature checks in queryProductDetails, purchaseProduct and loadProductList then
     * treat the newer details API as unsupported.
     */
    private var activity: Activity? = activity
    /**
     * Statuses pushed to statusSubject. FAIL covers failed lookups, lookups with no exact match,
     * caught exceptions and failed magazine server posts. SUCCESS is sent after a consume and
     * after a confirmed magazine order. OWNED is sent when the store reports the item as already
     * owned.
     */
    enum class PurchaseStatus { NONE, FAIL, SUCCESS, OWNED }
    
    /**
     * A PublishSubject replays nothing, so observers see only the statuses emitted after they
     * subscribe. One magazine purchase can produce SUCCESS twice: once from consumePurchase and
     * once when the server confirms the order, in whichever order those two callbacks finish.
     */
    val statusSubject: PublishSubject<PurchaseStatus> = PublishSubject.create()
    /**
     * Read inside onPurchasesUpdated, where it fills the production purchase URL, so it must be
     * set before the store reports the purchase.
     */
    var userId = ""
    /**
     * Formatted into the production URL and, for the generic magazine_ branch, into the magazine
     * URL. For coupon products the production URL needs both this and userId to be non-empty.
     */
    var magazineId = ""
    /**
     * Maps a product code to the server's is_default text, which is copied into each catalog entry
     * as isDefault. This class only adds or replaces entries in these maps, and stores strings in
     * them although they are typed Any.
     */
    val isDefaultMap = HashMap<String, Any>()
    /**
     * Keyed by the server's product id rather than its code, unlike the other maps; the value is
     * the code.
     */
    val idCodeMap = HashMap<String, Any>()
    val nameMap = HashMap<String, Any>()
    /**
     * Charge amount per code, taken from the nested cash object. loadProductList parses it to an
     * Int to order the catalog.
     */
    val chargeCashMap = HashMap<String, Any>()
    val bonusCashMap = HashMap<String, Any>()
    /**
     * Store-formatted price per code, filled by queryProductDetails and loadProductList and sent
     * as price when a purchase is posted. On the newer API, a product with no one-time offer makes
     * toString store the text "null".
     */
    val priceMap = HashMap<String, Any>()
    val descriptionMap = HashMap<String, Any>()
    val priceCurrencyMap = HashMap<String, Any>()
    /**
     * Sorted catalog as JSON array text, null until a store lookup inside loadProductList
     * completes. The connection methods call loadProductList only while this is null or empty, and
     * loadProductList drops a server response once this is set, so a loaded catalog is not rebuilt
     * unless a caller clears it.
     */
    var productList: String? = null
    private val pendingMap = HashMap<String, Any>()
    private val disposables = CompositeDisposable()

    /** 단일 상품 조회 결과 JSON */
    var productJson: String? = null

    /** 쿠폰 매거진 결제 시 production 결제 URL 사용 여부 */
    var useProduction = false

    /**
     * Built in init and set to null only by endConnection. The connection methods,
     * acknowledgePurchase and consumePurchase dereference it with !!, so they throw if called
     * after endConnection.
     */
    var billingClient: BillingClient? = null
        private set

    enum class ConnectionState { waiting, connected, fail, disconnected }
    /**
     * Starts as waiting, and each connection listener sets it to connected, fail or disconnected.
     * Nothing here reconnects after a disconnect.
     */
    var connectionState: ConnectionState = ConnectionState.waiting

    // 이미 처리된 구매 주문 ID 추적 (중복 처리 방지)
    private val purchasedIds = mutableSetOf<String>()

    /**
     * This is the only place the client is built, so a new BillingManager is needed after
     * endConnection. Pending purchases are enabled on the builder, and such purchases are later
     * skipped by acknowledgePurchase until they become PURCHASED. No connection is started here,
     * so a start method or queryProductDetails must run before the client can query or launch.
     */
    init {
        AppLog.logWarning("[결제] BillingManager 초기화 ${activity.javaClass.simpleName}")
        billingClient =
            BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build()
    }

    /**
     * Google Play 결제 연결
     */
    fun startConnection2() {
        AppLog.logWarning(
            "[결제] startConnection 구글플레이 연결 시도"
        )

        // On a successful setup this loads the catalog if it is missing, then asks for owned
        // one-time purchases and sends each one through acknowledgePurchase. That way purchases
        // left unacknowledged from an earlier session get acknowledged and consumed.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connectionState = ConnectionState.connected
                    AppLog.logWarning(
                        "[결제] 구글플레이 연결 성공"
                    )
                    // loadProductList returns at once and fills productList later; the
                    // owned-purchase query below does not wait for it.
                    if (productList.isNullOrEmpty()) loadProductList()
                    // 미완료된 상품에 대해 소비처리 (구매 확정)
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build()
                    // acknowledgePurchase ignores owned purchases that are already acknowledged or
                    // not yet PURCHASED, so running this on every connect does not repeat work for
                    // them.
                    billingClient!!.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            AppLog.logWarning(
                                "[결제] startConnection 구글플레이 연결 해당 상품 있음"
                            )
                            for (purchase in purchases) {
                                acknowledgePurchase(purchase)
                            }
                        } else {
                            AppLog.logWarning(
                                "[결제] startConnection 구글플레이 연결 해당 상품 없음 ${billingResult.responseCode}"
                            )
                        }
                    }
                } else {
                    // On failure only the state changes: catalog loading and purchase recovery are
                    // skipped, and no status is emitted.
                    connectionState = ConnectionState.fail
                    AppLog.logWarning(
                        "[결제] startConnection 구글플레이 연결 실패"
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                // The client is not reconnected here; a later call to a start method is needed.
                connectionState = ConnectionState.disconnected
                AppLog.logWarning(
                    "[결제] startConnection 구글플레이 연결 종료"
                )
            }
        })
    }

    /**
     * Runs the same connect, catalog and recovery steps as startConnection2, plus the callback.
     * The callback runs once the owned-purchase query succeeds, before the recovered purchases are
     * acknowledged. It is not called when setup fails or that query fails, so a caller waiting on
     * it gets no signal in those cases.
     */
    fun startConnectionWithCallback(callback: () -> Unit) {
        AppLog.logWarning(
            "[결제] startConnection 구글플레이 연결 시도"
        )

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connectionState = ConnectionState.connected
                    AppLog.logWarning(
                        "[결제] 구글플레이 연결 성공"
                    )
                    // As in startConnection2, the catalog load runs independently of the callback
                    // below.
                    if (productList.isNullOrEmpty()) loadProductList()
                    // 미완료된 상품에 대해 소비처리 (구매 확정)
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build()
                    billingClient!!.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Acknowledge and consume are asynchronous, so the caller resumes
                            // before any recovered purchase is consumed and before its SUCCESS
                            // event.
                            callback.invoke()
                            AppLog.logWarning(
                                "[결제] startConnection 구글플레이 연결 해당 상품 있음"
                            )
                            for (purchase in purchases) {
                                acknowledgePurchase(purchase)
                            }
                        } else {
                            AppLog.logWarning(
                                "[결제] startConnection 구글플레이 연결 해당 상품 없음 ${billingResult.responseCode}"
                            )
                        }
                    }
                } else {
                    connectionState = ConnectionState.fail
                    AppLog.logWarning(
                        "[결제] startConnection 구글플레이 연결 실패"
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                connectionState = ConnectionState.disconnected
                AppLog.logWarning(
                    "[결제] startConnection 구글플레이 연결 종료"
                )
            }
        })
    }

    /**
     * Reconnects and looks up one product, writing its summary JSON to productJson and its price
     * and currency into the price maps. It then runs the same owned-purchase recovery as the start
     * methods. productJson is cleared first and stays null until the store answers, so a reader
     * can tell that the lookup has not answered yet.
     */
    fun queryProductDetails(productId: String) {
        productJson = null
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connectionState = ConnectionState.connected
                    AppLog.logInfo(
                        "e startConnection() connected"
                    )
                    // productJson was just cleared, so this runs on every call unless a result
                    // lands between the reset and the end of setup.
                    if (productJson.isNullOrEmpty()) {
                        // The same support check appears in purchaseProduct and loadProductList.
                        // It is true only when an activity is held and PRODUCT_DETAILS is reported
                        // OK; otherwise the older SkuDetails API is used below.
                        var isServiceEnabled = if (activity != null) {
                            val response =
                                billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
                            (response?.responseCode == BillingClient.BillingResponseCode.OK)
                        } else {
                            false
                        }
                        if (!isServiceEnabled) {
                            // The fallback case is reported as a non-fatal Crashlytics exception
                            // carrying the user's id and nickname, on every call that takes it.
                            FirebaseCrashlytics.getInstance().recordException(
                                Exception(
                                    "Low 구글스토어 버전 userId : ${PbApplication.userId} userNickName : ${PbApplication.userNickName}"
                                )
                            )
                        }
                        AppLog.logWarning(
                            "[결제] isProductDetailsSupported $isServiceEnabled"
                        )

                        if (isServiceEnabled) {
                            // This local list shadows the productList property, which this lookup
                            // does not touch.
                            val productList = mutableListOf<QueryProductDetailsParams.Product>()
                            productList.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType(BillingClient.SkuType.INAPP)
                                    .build()
                            )
                            val params = QueryProductDetailsParams.newBuilder()
                            params.setProductList(productList)

                            billingClient!!.queryProductDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                                AppLog.logWarning(
                                    "[결제] billingResult.getResponseCode - (${billingResult.responseCode})"
                                )
                                AppLog.logWarning("[결제] querySkuInApp - ($skuDetailsList)")
                                // Only the first returned entry is read; with a single requested
                                // id, that is the requested product. Name and description come
                                // from the store's title and description, unlike loadProductList,
                                // which uses the server's values.
                                val skuDetails = skuDetailsList[0]
                                val productObj = JSONObject()
                                productObj.put("code", skuDetails.productId)
                                productObj.put("name", skuDetails.title)
                                productObj.put("description", skuDetails.description)
                                productObj.put(
                                    "price",
                                    skuDetails.oneTimePurchaseOfferDetails?.formattedPrice
                                )
                                productObj.put("priceCurrencyCode", skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode)

                                // The ?. chain yields null when there is no one-time offer, and
                                // toString then stores the text "null" in both maps.
                                priceMap[skuDetails.productId] =
                                    skuDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
                                priceCurrencyMap[skuDetails.productId] =
                                    skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode.toString()

                                // Uses the same five keys as the fallback branch: code, name,
                                // description, price and priceCurrencyCode.
                                productJson = productObj.toString()
                                AppLog.logWarning("[결제] 로그 테스트 : json 본문: ${productJson}")
                                AppLog.logWarning("[결제] 로그 테스트 : price_array ${priceMap}")
                                AppLog.logWarning(
                                    "[결제] 로그 테스트 : price_currency_array ${priceCurrencyMap}"
                                )
                            }
                        } else {
                            // Path for the older API: the result has the same shape, filled from
                            // the SkuDetails price fields.
                            val skuList = ArrayList<String>()
                            skuList.add(productId)
                            val params = SkuDetailsParams.newBuilder()
                            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                            billingClient!!.querySkuDetailsAsync(params.build())
                            { billingResult, skuDetailsList ->
                                AppLog.logInfo(
                                    "[결제] billingResult.getResponseCode - (${billingResult.responseCode})"
                                )
                                AppLog.logInfo("[결제] querySkuInApp - ($skuDetailsList)")
                                val skuDetails = skuDetailsList!![0]
                                AppLog.logDebug(
                                    "${skuDetails.sku}: ${skuDetails.title}, ${skuDetails.price}"
                                )
                                AppLog.logDebug(skuDetails.originalJson)
                                val product = JSONObject()
                                product.put("code", skuDetails.sku)
                                product.put("name", skuDetails.title)
                                product.put("description", skuDetails.description)
                                product.put("price", skuDetails.price)
                                product.put("priceCurrencyCode", skuDetails.priceCurrencyCode)

                                priceMap[skuDetails.sku] = skuDetails.price
                                priceCurrencyMap[skuDetails.sku] = skuDetails.priceCurrencyCode

                                productJson = product.toString()
                            }
                        }
                    }
                    // Started right after the lookup is queued, without waiting for it. Each owned
                    // purchase goes through acknowledgePurchase, as in the start methods.
                    val getPurchases = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build()
                    billingClient!!.queryPurchasesAsync(
                        getPurchases
                    ) { billingResult, skuDetailsList ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            AppLog.logWarning(
                                "[결제] 상품 목록 확인 성공 #사이즈 :${skuDetailsList.size}"
                            )
                            for (purchase in skuDetailsList) {
                                acknowledgePurchase(purchase)
                            }
                        } else {
                            AppLog.logWarning(
                                "[[결제] 상품 목록 확인 실패 ${billingResult.responseCode}"
                            )
                        }
                    }
                } else {
                    connectionState = ConnectionState.fail
                    AppLog.logInfo(
                        "[결제] startConnection() fail"
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                connectionState = ConnectionState.disconnected
                AppLog.logInfo(
                    "[결제] startConnection() disconnected"
                )
            }
        })
    }

    /**
     * Receives the result of every purchase flow launched on this client. OK with a non-empty list
     * processes each purchase. ITEM_ALREADY_OWNED emits OWNED and clears the pending result, and
     * USER_CANCELED only clears it. Every other code, and OK with an empty or null list, just
     * logs, so observers get no status in those cases.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            AppLog.logWarning(
                "[결제] 성공 #상품 사이즈 : ${purchases.size}"
            )
            AppLog.logWarning(
                "[결제] 성공 #상품 사이즈 : ${billingResult.responseCode}"
            )
            for (purchase in purchases) {
                // Acknowledge and consume run alongside the server post below, so the SUCCESS from
                // consumePurchase does not depend on the server accepting the order.
                acknowledgePurchase(purchase)
                // When the host is MainActivity its pending index is reset to 0; other activities
                // are skipped.
                val mainActivity2 = activity as? MainActivity
                mainActivity2?.let {
                    it.setPendingIndex(0)
                }

                // "stay" marks a purchase in progress, but only when nothing is stored yet;
                // onSuccess later replaces it with the result JSON.
                if (PreparedSettings.pendingPurchaseResult.isNullOrEmpty()) {
                    PreparedSettings.pendingPurchaseResult = "stay"
                }

                //자신의 서버 서비스 구매 승인 프로세스 호출
                val params = JSONObject()
                // result and error are filled only in onSuccess and saved to pendingPurchaseResult
                // there; an error response leaves them unused.
                val result = JSONObject()
                val error = JSONObject()

                AppLog.logWarning("[TTT] magazineId $magazineId")

                // products is a list whose text form is bracketed, so stripping the brackets turns
                // [coin_100] into coin_100. Two products would yield the joined text a, b.
                val productId = purchase.products.toString().replace("[", "").replace("]", "")

                // The order id is sent as identifier and the purchase token as
                // purchaseInvoiceCode.
                params.put("identifier", purchase.orderId)
                params.put("purchaseInvoiceCode", purchase.purchaseToken)
                params.put("purchaseState", purchase.purchaseState)
                params.put("productId", productId)
                // Looked up by the stripped id in the maps filled by loadProductList or
                // queryProductDetails. If the product was never loaded the value is null, and
                // org.json's put then removes the key instead of storing a value.
                params.put("price", priceMap[productId])
                params.put("priceCurrencyCode", priceCurrencyMap[productId])
                // The country comes from the device's default locale, not from the store.
                params.put("country", Locale.getDefault().country.toString())

                // The branches test with contains, so their order matters. Ids with
                // issue_magazine_ or coupon_magazine_ also contain magazine_ and must be caught
                // first, and the five fixed names are checked before the generic magazine_ case.
                // For example, coupon_magazine_x goes to the coupon branch, and an id that matches
                // none keeps the default URL.
                var url = ApiUrls.defaultPurchaseUrl()

                // The production URL is formatted from magazineId, userId and the text android,
                // and the body gets environment set to production.
                if (productId.contains("issue_magazine_")) {
                    url = String.format(
                        ApiUrls.productionPurchaseUrlFormat(),
                        magazineId,
                        userId,
                        "android",
                    )

                    params.put("environment", "production")
                } else if (productId.contains("coupon_magazine_")) {
                    // Coupon products use the production URL only when useProduction is set and
                    // both ids are non-empty. Otherwise they use the coupon URL, with no
                    // environment field.
                    if (useProduction && magazineId.isNotEmpty() && userId.isNotEmpty()) {
                        url = String.format(
                            ApiUrls.productionPurchaseUrlFormat(),
                            magazineId,
                            userId,
                            "android",
                        )

                        params.put("environment", "production")
                    } else {
                        url = ApiUrls.couponPurchaseUrl()
                    }
                } else if (productId.contains("magazine_kuj")) {
                    // Each of these five fixed name fragments maps to its own constant id in the
                    // magazine URL, and magazineId is not used.
                    url = String.format(ApiUrls.magazineUrlFormat(), "1778990")

                    val parsedUri: Uri = Uri.parse(url)
                    url = parsedUri.toString()
                } else if (productId.contains("magazine_silent")) {
                    url = String.format(ApiUrls.magazineUrlFormat(), "1779395")

                    val parsedUri: Uri = Uri.parse(url)
                    url = parsedUri.toString()
                } else if (productId.contains("magazine_jhj")) {
                    url = String.format(ApiUrls.magazineUrlFormat(), "1785996")

                    val parsedUri: Uri = Uri.parse(url)
                    url = parsedUri.toString()
                } else if (productId.contains("magazine_sundayyong")) {
                    url = String.format(ApiUrls.magazineUrlFormat(), "1781962")

                    val parsedUri: Uri = Uri.parse(url)
                    url = parsedUri.toString()
                } else if (productId.contains("magazine_city")) {
                    url = String.format(ApiUrls.magazineUrlFormat(), "1790073")

                    val parsedUri: Uri = Uri.parse(url)
                    url = parsedUri.toString()
                } else if (productId.contains("magazine_")) {
                    url = String.format(ApiUrls.magazineUrlFormat(), magazineId)

                    val parsedUri: Uri = Uri.parse(url)
                    url = parsedUri.toString()
                }

                AppLog.logWarning("[결제] 로그 테스트 : URL $url")
                AppLog.logWarning("[결제] 로그 테스트 : json 본문: $params")

                // Each loop iteration posts separately, and its callbacks capture that iteration's
                // purchase, productId, result and error.
                NetworkManager.getInstance().postAsync(url, NetworkModule.getHeaders(), null, params, object :
                    ApiRequestSender.ResponseCallback {
                    override fun onError(responseCode: Int, error: String?) {
                        AppLog.logInfo("[결제] 서버 전송 실패 responseCode=$responseCode, error=$error, productId=$productId")

                        // 이미 처리된 주문인지 확인
                        // purchasedIds에 해당 주문 ID가 이미 있으면 재처리하지 않음
                        if (purchasedIds.contains(purchase.orderId)) {
                            AppLog.logDebug("[결제] 이미 처리된 주문의 에러 응답 무시: ${purchase.orderId}")
                            return
                        }

                        // Only magazine products report FAIL. For other products the error is just
                        // logged, and pendingPurchaseResult keeps its earlier value, normally
                        // "stay".
                        if (productId.contains("magazine_")) {
                            statusSubject.onNext(PurchaseStatus.FAIL)
                        }
                    }

                    override fun onSuccess(responseCode: Int, answer: String) {
                        // Reset to "stay" first. If the answer is empty the method returns just
                        // below, and "stay" is what remains stored.
                        PreparedSettings.pendingPurchaseResult = "stay"
                        AppLog.logWarning(
                            "[결제] onPurchasesUpdated 로그전송 응답 responseCode = $responseCode, result = $answer"
                        )

                        if (answer.isEmpty()) return

                        val item: JsonObject = JsonParser.parseString(answer).asJsonObject
                        val total: String? = JsonHelper.getString(item, "total", "")
                        val couponId: String? = JsonHelper.getString(item, "couponId", "")

                        // A non-null total leads to code 200 and the message, plus couponId when a
                        // non-empty one was returned. For magazine products the order id is also
                        // recorded and SUCCESS is emitted.
                        if (total != null) {
                            result.put("code", 200)
                            result.put("message", "결제 완료되었습니다.")
                            if (couponId != null && couponId.isNotEmpty()) {
                                result.put("couponId", couponId)
                            }

                            // 중복 처리 방지를 위해 처리된 주문 ID 기록
                            if (productId.contains("magazine_")) {
                                // Recording the order before emitting lets onError skip FAIL if a
                                // later error arrives for the same order.
                                purchasedIds.add(purchase.orderId ?: "")
                                AppLog.logWarning("[결제] 매거진 인앱 결제 서버 전송 성공 -> purchaseStatus.SUCCESS 발행")
                                statusSubject.onNext(PurchaseStatus.SUCCESS)
                                AppLog.logWarning("[결제] purchaseStatus.SUCCESS 발행 완료 (observers: ${statusSubject.hasObservers()})")
                            }
                        } else {
                            // The 500 result carries error.message and no couponId.
                            error.put("message", "팟빵 서버로 부터 회신받지 못했습니다.")
                            result.put("code", 500)
                            result.put("error", error)
                        }

                        AppLog.logWarning("[결제] onPurchasesUpdated 로그전송 응답 로컬에 저장 ${PreparedSettings.pendingPurchaseResult}")
                        // Replaces the "stay" set above. A confirmed coupon purchase, for example,
                        // stores {"code":200,"message":...,"couponId":...}.
                        PreparedSettings.pendingPurchaseResult = result.toString()
                    }

                })
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            AppLog.logWarning(
                "[결제] onPurchasesUpdated 이미 결제"
            )
            // OWNED is sent here for any product type, unlike purchaseProduct, which sends it only
            // for subscriptions.
            statusSubject.onNext(PurchaseStatus.OWNED)

            // Cleared because no result is coming for this flow.
            PreparedSettings.pendingPurchaseResult = ""
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            AppLog.logWarning(
                "[결제] onPurchasesUpdated 사용자 결제 취소"
            )

            // Cleared so that no result is left waiting after a cancelled flow; no status is
            // emitted.
            PreparedSettings.pendingPurchaseResult = ""
        } else {
            AppLog.logWarning(
                "[결제] onPurchasesUpdated 결제 실패 (${billingResult.responseCode})"
            )
        }
    }

    /**
     * Only purchases in PURCHASED state that are not yet acknowledged go on. Pending or already
     * acknowledged ones return without any call, so they are not consumed here and emit no
     * SUCCESS.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        AppLog.logWarning("[결제] 구매 확정 요청: $purchase")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
            // The acknowledgement callback passes its result straight to consumePurchase.
            billingClient!!.acknowledgePurchase(
                acknowledgePurchaseParams.build()
            ) { billingResult -> consumePurchase(purchase, billingResult) }
        }
    }

    /**
     * Consumes only when the acknowledgement returned OK; a failed acknowledgement stops here with
     * no status. Consuming lets the same one-time product be bought again.
     */
    private fun consumePurchase(purchase: Purchase, billingResult: BillingResult) {
        AppLog.logWarning("[결제] 구매 확정 완료 : $billingResult")

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            billingClient!!.consumeAsync(consumeParams) { result, purchaseToken ->
                AppLog.logWarning(
                    "[결제] consumeAsync 완료: ${result.responseCode}"
                )
                // Sent whatever response code the consume call returned, once per consumed
                // purchase.
                statusSubject.onNext(PurchaseStatus.SUCCESS)
            }
        }
    }

    /**
     * Clears the subscriptions, drops the activity, and ends and discards the client. Afterwards
     * the launchers do nothing, the feature checks report false, and methods using billingClient!!
     * throw. The instance cannot reconnect, because the client is built only in init.
     */
    fun endConnection() {
        disposables.clear()
        activity = null
        billingClient?.let {
            it.endConnection()
            billingClient = null
        }
    }

    // 상품 정보와 사용자 ID를 매개변수로 받으며 결제 프로세스 시작
    open fun launchPurchaseFlow(productDetails: ProductDetails, userId: String) {
        // ProductDetails 객체에서 구매에 필요한 정보를 가져오고 BillingFlowParams를 생성

        AppLog.logWarning("[결제] productDetails.subscriptionOfferDetails ${productDetails.productType}")
        val billingFlowParams = if (productDetails.productType == "subs") {
            val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
            AppLog.logWarning("[결제] purchase offerToken $offerToken")
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken.toString())
                    .build()
            )
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(userId)
                .build()
        } else {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(userId)
                .build()
        }


        // 결제 클라이언트와 activity가 있을 때 launchBillingFlow 메서드를 사용하여 결제 플로우 시작
        if (billingClient != null && activity != null) {
            // Reached only when both the client and the activity are present. Otherwise the launch
            // is skipped and no status is emitted.
            AppLog.logWarning("[결제] 구글플레이 결제 화면 호출")

            // 결제 플로우 시작
            val responseCode = billingClient!!.launchBillingFlow(activity!!, billingFlowParams).responseCode
        }
    }

    /**
     * Counterpart of launchPurchaseFlow for the older SkuDetails API. It attaches the same userId
     * account tag and skips the same way when the client or activity is gone.
     */
    open fun launchSkuPurchaseFlow(skuDetails: SkuDetails, userId: String) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(userId)
            .build()

        // 결제 클라이언트와 activity가 있을 때 launchBillingFlow 메서드를 사용하여 결제 플로우 시작
        if (billingClient != null && activity != null) {
            AppLog.logWarning("[결제] 구글플레이 결제 화면 호출")

            // 결제 플로우 시작
            val responseCode = billingClient!!.launchBillingFlow(activity!!, billingFlowParams).responseCode
        }
    }

    // 구글플레이로부터 상품을 조회
    // 상품 ID를 매개변수로 받으며 해당 상품의 세부 정보를 비동기적으로 조회하고 구매를 진행
    fun purchaseProduct(productId: String, userId: String, skuType: String) {
        // 지원 여부를 확인
        var isServiceEnabled = if (activity != null) {
            // purchaseProduct looks up productId with skuType on whichever details API the store
            // supports, then launches the matching flow. A failed lookup, an empty result, no
            // exact id match or an exception while starting the query emits FAIL. With a null
            // client nothing happens and no status is emitted.
            val response = billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
            (response?.responseCode == BillingClient.BillingResponseCode.OK)
        } else {
            false
        }

        if (!isServiceEnabled) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "Low 구글스토어 버전 userId : ${PbApplication.userId} userNickName : ${PbApplication.userNickName}"
                )
            )
        }

        AppLog.logWarning("[결제] isProductDetailsSupported $isServiceEnabled")

        if (isServiceEnabled) {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(skuType)
                                .build()))

            if (billingClient != null) {
                // The try covers building and starting the query; the callback body runs later,
                // when the store replies.
                try {
                    billingClient!!.queryProductDetailsAsync(queryProductDetailsParams.build()) { billingResult, productDetailsList ->
                        if(billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                            AppLog.logWarning("[결제] 스토어로 부터 상품 조회 이미 결제")

                            if (skuType == BillingClient.ProductType.SUBS) {
                                statusSubject.onNext(PurchaseStatus.OWNED)
                            }
                        }

                        // ITEM_ALREADY_OWNED is not OK, so this still emits FAIL after the OWNED
                        // above. An owned subscription therefore yields OWNED and then FAIL, while
                        // an owned one-time product yields only FAIL.
                        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            AppLog.logInfo("[결제] 스토어로 부터 상품 조회 실패 responseCode(${billingResult.responseCode})")
                            statusSubject.onNext(PurchaseStatus.FAIL)
                            return@queryProductDetailsAsync
                        } else if(productDetailsList.isNullOrEmpty()) {
                            AppLog.logInfo("[결제] 스토어로 부터 상품 조회 상품 is null")
                            statusSubject.onNext(PurchaseStatus.FAIL)
                            return@queryProductDetailsAsync
                        }

                        AppLog.logDebug("[결제] 스토어로 부터 상품 조회 상품 size(${productDetailsList.size})")

                        var selectedPurchase: ProductDetails? = null
                        // If several entries share the id, the last one wins.
                        productDetailsList.forEach { productDetails ->
                            if (productDetails.productId == productId) {
                                selectedPurchase = productDetails
                            }
                        }

                        // A match starts the purchase screen; its outcome arrives later at
                        // onPurchasesUpdated, not here.
                        if (selectedPurchase != null) {
                            launchPurchaseFlow(selectedPurchase!!, userId)
                        } else {
                            statusSubject.onNext(PurchaseStatus.FAIL)
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logDebug("[결제] 스토어로 부터 상품 조회 error(${e.message})")
                    statusSubject.onNext(PurchaseStatus.FAIL)
                }
            }
        } else {
            // Path for the older API, with the same checks and outcomes, matched on sku instead of
            // productId.
            val skuList = ArrayList<String>()
            skuList.add(productId)
            val skuDetails = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(skuType)
            if (billingClient != null) {
                try {
                    billingClient!!.querySkuDetailsAsync(skuDetails.build()) { billingResult, skuDetailsList ->
                        if(billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                            AppLog.logWarning("[결제] querySkuDetails 이미 결제")

                            if (skuType == BillingClient.SkuType.SUBS) {
                                statusSubject.onNext(PurchaseStatus.OWNED)
                            }
                        }

                        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            AppLog.logInfo("[결제] querySkuDetails responseCode(${billingResult.responseCode})")
                            statusSubject.onNext(PurchaseStatus.FAIL)
                            return@querySkuDetailsAsync
                        } else if (skuDetailsList.isNullOrEmpty()) {
                            AppLog.logInfo("[결제] querySkuDetails skuDetails is null")
                            statusSubject.onNext(PurchaseStatus.FAIL)
                            return@querySkuDetailsAsync
                        }

                        AppLog.logDebug("[결제] querySkuDetails skuDetails size(${skuDetailsList.size})")

                        //SKU 상세 정보로 구매 프로세스 시작
                        var selectedPurchase: SkuDetails? = null
                        skuDetailsList.forEach { skuDetails ->
                            if (skuDetails.sku == productId) {
                                selectedPurchase = skuDetails
                            }
                        }

                        if (selectedPurchase != null) {
                            launchSkuPurchaseFlow(selectedPurchase!!, userId)
                        } else {
                            statusSubject.onNext(PurchaseStatus.FAIL)
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logDebug("[결제] onSkuDetailsResponse() error(${e.message})")
                    statusSubject.onNext(PurchaseStatus.FAIL)
                }
            }
        }
    }

    // 서버에서 상품 SKU 목록을 가져옴
    // json 객체와 json 배열을 사용하여 상품 정보를 관리
    fun loadProductList() {
        // loadProductList posts to the sku list URL. On success it fills the per-code maps from
        // the server's data array and asks the store for all those codes on whichever API is
        // supported. It then builds productList by merging the two. Server errors are only logged,
        // which leaves productList null, so the next connection tries again.
        val myJSONObject = JSONObject()
        // Collects each product's JSON text in charge order; its list text becomes productList.
        val myJSONArray = ArrayList<String>()
        val object2 = JSONObject()
        val list_appstore_sku = ArrayList<String>()

        NetworkManager.getInstance().postAsync(
            ApiUrls.skuListUrl(),
            NetworkModule.getHeaders(),
            null,
            null,
            object : ApiRequestSender.ResponseCallback {
                override fun onError(responseCode: Int, error: String) {
                    AppLog.logInfo(
                        "querySkuInAppLists() responseCode = $responseCode, error = $error"
                    )
                }

                override fun onSuccess(responseCode: Int, answer: String) {
                    // A catalog already set by an earlier load is kept, and this response is
                    // dropped.
                    if (productList == null) {
                        AppLog.logDebug(
                            "querySkuInAppLists() responseCode =" + responseCode + ", result = " + answer
                        )
                        val resultObj = JsonReader2(answer)
                        // With no data array nothing is parsed, and productList stays null.
                        val jsonArray: JSONArray? = resultObj.getJsonArray("data")
                        if (jsonArray != null) {
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = JsonReader2(jsonArray.getJSONObject(i))
                                // The cash field is read as text and parsed again as its own
                                // object holding charge and free.
                                val jsonSubObject = JsonReader2(jsonObject.getStringSafely("cash", ""))
                                AppLog.logDebug(
                                    "(API) 응답받은 결제코드 : " + jsonObject.getStringSafely("code", "")
                                )
                                // Every map except idCodeMap is keyed by code, so a code repeated
                                // in the data replaces the earlier values.
                                idCodeMap.put(
                                    jsonObject.getStringSafely("id", ""),
                                    jsonObject.getStringSafely("code", "")
                                )
                                nameMap.put(
                                    jsonObject.getStringSafely("code", ""),
                                    jsonObject.getStringSafely("name", "")
                                )

                                isDefaultMap.put(
                                    jsonObject.getStringSafely("code", ""),
                                    jsonObject.getStringSafely("is_default", "")
                                )
                                chargeCashMap.put(
                                    jsonObject.getStringSafely("code", ""),
                                    jsonSubObject.getStringSafely("charge", "")
                                )
                                bonusCashMap.put(
                                    jsonObject.getStringSafely("code", ""),
                                    jsonSubObject.getStringSafely("free", "")
                                )
                                descriptionMap.put(
                                    jsonObject.getStringSafely("code", ""),
                                    jsonObject.getStringSafely("description", "")
                                )

                                // Codes are collected in server order, and the store query below
                                // asks for all of them at once.
                                list_appstore_sku.add(jsonObject.getStringSafely("code", ""))

                            }

                            // Checked only after the server answers, using whatever activity and
                            // client exist at that point.
                            var isServiceEnabled = if (activity != null) {
                                val response = billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
                                (response?.responseCode == BillingClient.BillingResponseCode.OK)
                            } else {
                                false
                            }

                            if (!isServiceEnabled) {
                                FirebaseCrashlytics.getInstance().recordException(
                                    Exception(
                                        "Low 구글스토어 버전 userId : ${PbApplication.userId} userNickName : ${PbApplication.userNickName}"
                                    )
                                )
                            }

                            AppLog.logWarning("[결제] isProductDetailsSupported $isServiceEnabled")

                            if (isServiceEnabled) {
                                // Every code is requested as a one-time product.
                                val productDetailsList = arrayListOf<QueryProductDetailsParams.Product>()

                                list_appstore_sku.forEach { it ->
                                    productDetailsList.add(
                                        QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(it)
                                            .setProductType(BillingClient.SkuType.INAPP)
                                            .build()
                                    )
                                }

                                val queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                        .setProductList(productDetailsList)

                                if (billingClient != null) {
                                    try {
                                        billingClient!!.queryProductDetailsAsync(queryProductDetailsParams.build())
                                        { billingResult, skuDetailsList ->
                                            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                                                AppLog.logInfo(
                                                    "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.  오류코드: ${billingResult.responseCode}"
                                                )
                                                return@queryProductDetailsAsync
                                            }

                                            AppLog.logDebug(
                                                "(인앱) 응답 받은 데이터 숫자: ${skuDetailsList.size}"
                                            )
                                            // Keyed by the charge amount parsed as an Int, so
                                            // toSortedMap below orders ascending: charges 500, 100
                                            // and 1000 come out as 100, 500, 1000. Two products
                                            // with an equal charge share a key, and only the later
                                            // one stays.
                                            val sortArrayList2 = HashMap<Int, String>()
                                            for (l in 0 until skuDetailsList.size) {
                                                val skuDetails = skuDetailsList[l]
                                                val productObj = JSONObject()

                                                // Name, description and cash values come from the
                                                // server maps; price and currency come from the
                                                // store.
                                                productObj.put("code", skuDetails.productId)
                                                productObj.put("name", nameMap.get(skuDetails.productId))
                                                productObj.put("description", descriptionMap.get(skuDetails.productId))
                                                productObj.put("price", skuDetails.oneTimePurchaseOfferDetails?.formattedPrice)
                                                productObj.put(
                                                    "priceCurrencyCode",
                                                    skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
                                                )
                                                productObj.put(
                                                    "chargeCash",
                                                    chargeCashMap.get(skuDetails.productId)
                                                )
                                                productObj.put(
                                                    "bonusCash",
                                                    bonusCashMap.get(skuDetails.productId)
                                                )
                                                productObj.put(
                                                    "isDefault",
                                                    isDefaultMap.get(skuDetails.productId)
                                                )

                                                // Stores the same "null" text as queryProductDetails
                                                // when there is no one-time offer.
                                                priceMap[skuDetails.productId] = skuDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
                                                priceCurrencyMap[skuDetails.productId] = skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode.toString()

                                                // The charge text is parsed to an Int here, and that
                                                // Int is the sort key.
                                                sortArrayList2.put(
                                                    chargeCashMap.get(skuDetails.productId).toString()
                                                        .toInt(),
                                                    productObj.toString()
                                                )
                                            }

                                            // 충전 캐시 기준으로 정렬
                                            for((key, value) in sortArrayList2.toSortedMap()) {
                                                AppLog.logDebug("정렬하기 - " + value)
                                                myJSONArray.add(value.toString())
                                            }

                                            // An ArrayList's text joins its items with commas
                                            // inside brackets, and each item is a JSON object's
                                            // text. The result therefore parses as a JSON array,
                                            // for example [{"code":"a",...}, {"code":"b",...}].
                                            productList = myJSONArray.toString()
                                        }
                                    } catch (e: Exception) {
                                        // A failure to start the store query is reported on
                                        // statusSubject as FAIL, the same status that purchase
                                        // errors use.
                                        AppLog.logWarning("[결제] onSkuDetailsResponse() error(${e.message})")
                                        statusSubject.onNext(PurchaseStatus.FAIL)
                                    }
                                }
                            } else {
                                // Path for the older API: same merge and ordering, but it also
                                // stops on a null list, and the price fields come from SkuDetails.
                                val paramsBuilder =
                                    SkuDetailsParams.newBuilder()
                                        .setSkusList(
                                            list_appstore_sku
                                        )
                                        .setType(BillingClient.SkuType.INAPP)
                                if (billingClient != null) {
                                    try {
                                        billingClient!!.querySkuDetailsAsync(
                                            paramsBuilder.build()
                                        ) { billingResult, skuDetailsList ->
                                            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                                                AppLog.logInfo(
                                                    "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.  오류코드: ${billingResult.responseCode}"
                                                )
                                                return@querySkuDetailsAsync
                                            }

                                            if (skuDetailsList == null) {
                                                AppLog.logInfo("(인앱) 상품 정보가 존재하지 않습니다.")
                                                return@querySkuDetailsAsync
                                            }

                                            AppLog.logDebug(
                                                "(인앱) 응답 받은 데이터 숫자: ${skuDetailsList.size}"
                                            )
                                            val sortArrayList2 = HashMap<Int, String>()
                                            for (l in 0 until skuDetailsList.size) {
                                                val skuDetails = skuDetailsList[l]
                                                AppLog.logDebug(
                                                    "${skuDetails.sku}: ${skuDetails.title}, ${skuDetails.price}"
                                                )
                                                AppLog.logDebug(skuDetails.originalJson)
                                                val productObj = JSONObject()
                                                productObj.put("code", skuDetails.sku)
                                                productObj.put(
                                                    "name",
                                                    nameMap.get(skuDetails.sku)
                                                )
                                                productObj.put(
                                                    "description",
                                                    descriptionMap.get(skuDetails.sku)
                                                )
                                                productObj.put("price", skuDetails.price)
                                                productObj.put(
                                                    "priceCurrencyCode",
                                                    skuDetails.priceCurrencyCode
                                                )
                                                productObj.put(
                                                    "chargeCash",
                                                    chargeCashMap.get(skuDetails.sku)
                                                )
                                                productObj.put(
                                                    "bonusCash",
                                                    bonusCashMap.get(skuDetails.sku)
                                                )
                                                productObj.put(
                                                    "isDefault",
                                                    isDefaultMap.get(skuDetails.sku)
                                                )

                                                priceMap[skuDetails.sku] = skuDetails.price
                                                priceCurrencyMap[skuDetails.sku] =
                                                    skuDetails.priceCurrencyCode

                                                sortArrayList2.put(
                                                    chargeCashMap.get(skuDetails.sku).toString()
                                                        .toInt(),
                                                    productObj.toString()
                                                )

                                            }
                                            AppLog.logDebug("정렬전")
                                            // 충전 캐시 기준으로 정렬
                                            for ((key, value) in sortArrayList2.toSortedMap()) {
                                                AppLog.logDebug("정렬하기 - $value")
                                                myJSONArray.add(value.toString())
                                            }
                                            // Assigned only after all entries are sorted, so
                                            // readers do not see a partly built list.
                                            productList = myJSONArray.toString()
                                        }
                                    } catch (e: Exception) {
                                        AppLog.logWarning("[결제] onSkuDetailsResponse() error(${e.message})")
                                        statusSubject.onNext(PurchaseStatus.FAIL)
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }
}
