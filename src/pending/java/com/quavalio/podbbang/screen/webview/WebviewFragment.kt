package com.quavalio.podbbang.screen.webview

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.AppLog
import org.json.JSONObject
import settings.PreparedSettings

class WebviewFragment : Fragment() {

    /**
     * The loop runs only when the caller passes a retry count from 1 to 99; any other start sends
     * nothing. Each pass either sends a result and sets the count to 0, or raises it and waits.
     */
    private fun sendPurchaseData(retryCount: Ref.IntRef, purchaseResult: Ref.ObjectRef<String?>) {
        GlobalScope.launch(Dispatchers.Default) {
            AppLog.logDebug(
                "싱크테스트" + "2 " + "GlobalScope.launch"
            )
            // Poll the stored purchase data while "stay" is returned, up to 99 retries
            while (retryCount.element in 1..99) {
                val result = purchaseResult.element
                // A null or empty result is sent to the page as an error object, and the loop
                // ends.
                if (result == null || result.length == 0) {
                    retryCount.element = 0
                    AppLog.logDebug("[결제내역 없음]")
                    val purchaseInAppProduct = JSONObject()
                    val errorMessage = JSONObject()
                    errorMessage.put("message", "결제를 취소하였습니다.")
                    purchaseInAppProduct.put("error", errorMessage)

                    val pcData = purchaseInAppProduct.toString()
                    AppLog.logDebug("window.podbbangApp.onPurchaseInAppProduct = $purchaseInAppProduct")
                    AppLog.logInfo("window.podbbangApp.onPurchaseInAppProduct")
                    sendJavaScript("window.podbbangApp.onPurchaseInAppProduct", pcData, 1)
                } else if (result == "stay") {
                    // The next pass tests whatever the shared setting holds now.
                    purchaseResult.element = PreparedSettings.purchaseInAppProductData

                    AppLog.logDebug("[결제데이터 미확인] ${retryCount.element}[재시도수] : ${purchaseResult.element}")
                    // When the count reaches 100 the loop ends and nothing is sent. From a start
                    // of 1 that is 99 waits of 500 ms, about 49.5 seconds.
                    retryCount.element++
                    delay(500)
                } else {
                    retryCount.element = 0
                    AppLog.logDebug("[결제데이터 확인]")
                    //초기화
                    PreparedSettings.purchaseInAppProductData = ""
                    val pcData = purchaseResult.element.toString()
                    sendJavaScript("window.podbbangApp.onPurchaseInAppProduct", pcData)
                }
            }
        }
    }
}
