/*
 * Polls the billing manager every half second for the product list and hands it to the page's
 * onGetInAppProducts callback. It stops early with a toast if the billing connection has failed,
 * and shows another toast if no list arrives before the retry limit. The retry count and list are
 * shared Ref boxes, so the caller sees where polling ended.
 */
package com.quavalio.podbbang.screen.webview

import android.widget.Toast
import app.billing.BillingManager
import log.AppLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns the launched Job immediately; the coroutine lives in GlobalScope, not in the fragment's
 * lifecycle.
 */
suspend fun inAppProductListFetchCoroutine(try_count: Ref.IntRef, product: Ref.ObjectRef<String?>, fragment:WebviewFragment) =
    GlobalScope.launch{
        AppLog.instance.logDebug("싱크테스트4 GlobalScope.launch")
        // Loop bounds: a count of 0 skips polling; starting at 1, up to 99 polls run before the
        // count reaches 100.
        while(try_count.element > 0 && try_count.element < 100) {
            if(product.element.isNullOrEmpty()) {// 상품정보가 없으면 상품정보 확인
                // The connection state is checked before each wait, so a failure ends polling
                // without using the remaining retries.
                if (fragment.getBillingManager().connectionState == BillingManager.ConnectionState.fail) {
                    AppLog.instance.logWarning("[상품데이터] 구글플레이 연결 실패로 상품 로드 불가")
                    // Toasts must be shown on the main thread, so the coroutine switches
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            fragment.context,
                            "구글플레이 연결에 실패하여 상품을 불러올 수 없습니다.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Returns without calling the page callback.
                    return@launch
                }
                AppLog.instance.logDebug("[상품데이터 미확인] ${try_count.element}[재시도수]")
                try_count.element ++ // 재시도 횟수 1 증가
                // 0.5초 대기 후 상품정보 확인
                delay(500)
                // The count was already incremented, so a slow list still counts toward the limit.
                product.element = fragment.getBillingManager().productList
                continue
            } else {
                AppLog.instance.logDebug("[상품데이터 확인]")
                // Zero ends the loop, and the list is then sent below.
                try_count.element = 0
            }
        }
        // The page is called only with a non-empty list; otherwise the user gets the timeout
        // toast.
        if(!product.element.isNullOrEmpty()){
            fragment.sendJavaScript("window.podbbangApp.onGetInAppProducts",product.element.toString())
        } else {
            AppLog.instance.logWarning("[상품데이터] 시간 초과로 상품 로드 실패")
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    fragment.context,
                    "캐시 상품을 불러올 수 없습니다. 잠시 후 다시 시도해주세요.",
                    Toast.LENGTH_LONG
                ).show()
            }

        }
    }
