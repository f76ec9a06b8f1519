/*
 * Launches a coroutine that logs the cash value and then calls the page's onRestorePurchase
 * callback with an empty string and the extra argument 1.
 */
package com.quavalio.podbbang.screen.webview

import log.AppLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Returns the launched Job at once; the coroutine runs in GlobalScope, independent of the
 * fragment.
 */
suspend fun restorePurchaseCoroutine(cash:String, fragment:WebviewFragment) =
    GlobalScope.launch{
        AppLog.instance.logDebug("싱크테스트5 GlobalScope.launch cash $cash")
        val restore_info = JSONObject()
        restore_info.put("code",200)
        restore_info.put("message","복원할 데이터가 없습니다.")
        restore_info.put("productId","")
        restore_info.put("identifier","")
        restore_info.put("purchaseInvoiceCode","")
        restore_info.put("price","")
        restore_info.put("priceCurrencyCode","")
        fragment.sendJavaScript("window.podbbangApp.onRestorePurchase","",1)
    }
