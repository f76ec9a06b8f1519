package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep

/**
 * [UnmarshallException] occurs when a parsing fails from string to object in caller
 *
 * @see com.naver.gfpsdk.internal.services.BaseCaller.convertToResponse
 */
@Keep
class UnmarshallException(th:Throwable) : java.lang.RuntimeException(th)
