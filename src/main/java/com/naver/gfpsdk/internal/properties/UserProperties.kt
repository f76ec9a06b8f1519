package com.naver.gfpsdk.internal.properties

import ad.mediation.Gender
import com.naver.gfpsdk.UserPropertiesBuilder
import com.naver.gfpsdk.internal.InternalGfpSdk
import vh.UserAgentFactory

/**
 * What the SDK knows of the user and the publisher, sent with its requests (written from
 * MediationCookieConfig, which implements it, and the request code that reads it).
 */
interface UserProperties {
    val id: String?
    val gender: Gender?
    val age: Int?
    val country: String?
    val language: String?
    val userAgentFactory: UserAgentFactory
    val customParameter: Map<String, String>
    val tagForChild: Boolean?
    val tagForUnderAge: Boolean?
    val publisherId: String?
    val version: String?
    val isTest: Boolean
    val cookieString: String?

    /** The User-Agent header of the SDK's requests. */
    val userAgent: String
        get() = userAgentFactory.create(InternalGfpSdk.applicationContext)

    fun toBuilder(): UserPropertiesBuilder
}
