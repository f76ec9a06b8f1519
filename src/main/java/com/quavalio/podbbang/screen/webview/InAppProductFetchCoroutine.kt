/*
 * Polls the billing manager every half second until it yields product JSON, then passes it to the
 * page's onGetInAppProduct callback. The retry count and product live in shared Ref boxes, so the
 * caller sees their final values.
 */
package com.quavalio.podbbang.screen.webview

import log.AppLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns the launched Job at once; the work runs in GlobalScope, outside the fragment's
 * lifecycle.
 */
suspend fun inAppProductFetchCoroutine(try_count: Ref.IntRef, product: Ref.ObjectRef<String?>, fragment:WebviewFragment) =
    GlobalScope.launch{
        AppLog.instance.logDebug("싱크테스트3 GlobalScope.launch")
        // Runs only while the count is 1 to 99; a count of 0 skips polling. Starting at 1, it
        // makes up to 99 polls, about 49.5 seconds.
        while(try_count.element > 0 && try_count.element < 100) {
            if(product.element.isNullOrEmpty()) {// 상품정보가 없으면 상품정보 확인
                AppLog.instance.logDebug("[상품데이터 미확인] ${try_count.element}[재시도수]")
                try_count.element ++ // 재시도 횟수 1 증가

                // 0.5초 대기 후 상품정보 확인
                delay(500)
                product.element = fragment.getBillingManager().productJson
                continue
            } else {
                AppLog.instance.logDebug("[상품데이터 확인]")
                // Zero ends the loop.
                try_count.element = 0
            }
        }

        // Sends whatever the last poll held, whether or not a product was found.
        fragment.sendJavaScript("window.podbbangApp.onGetInAppProduct",product.element.toString())
    }
