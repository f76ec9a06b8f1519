/*
 * Carries an ad failure as an exception whose GfpError is built once, at construction, from its
 * message, type, sub-code and level.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode
import ad.mediation.FillResult

open class AdException(message: String, val errorType: AdErrorCode, val errorSubCode: String, val level: FillResult = FillResult.ERROR) : Exception(message) {
    val error: GfpError = GfpError.createWithStat(errorType, errorSubCode, message, level)
}
