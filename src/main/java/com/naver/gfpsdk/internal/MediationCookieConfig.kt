/*
 * Holds the user and request properties handed to mediation, plus a cookie map, behind the
 * UserProperties interface. The constructor is private, so instances come only from create. create
 * defaults every field and copies both maps with toMap, so later changes to the caller's maps do
 * not reach the config. cookieString is recomputed from the stored cookies on each read, and
 * toBuilder hands this instance to UserPropertiesBuilder.
 */
package com.naver.gfpsdk.internal

import ad.mediation.Gender
import com.naver.gfpsdk.internal.properties.UserProperties
import com.naver.gfpsdk.UserPropertiesBuilder
import vh.DefaultUserAgentFactory
import vh.UserAgentFactory

/**
 * Every field is read-only once built, and cookies and customParameter hold the copies made in
 * create.
 */
class MediationCookieConfig private constructor(
    override val id: String?,
    override val gender: Gender?,
    override val age: Int?,
    override val country: String?,
    override val language: String?,
    val cookies: Map<String, String>,
    override val userAgentFactory: UserAgentFactory,
    override val customParameter: Map<String, String>,
    override val tagForChild: Boolean?,
    override val tagForUnderAge: Boolean?,
    override val publisherId: String?,
    override val version: String?,
    override val isTest: Boolean
) : UserProperties {

    override fun toBuilder(): UserPropertiesBuilder {
        return UserPropertiesBuilder(this)
    }

    // Non-blank cookies joined as "key=value" pairs, or null if there are none
    override val cookieString: String?
        get() = cookies
            .filter { (key, value) -> !key.isBlank() && value?.isBlank() == false }
            .map { entry -> "${entry.key}=${entry.value}" }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(";", postfix = "; domain=*.adplatform.example")

    companion object {
        // For cookies {"a" to "1", "b" to " "}, cookieString drops b because its value is blank
        // and yields "a=1" followed by the domain postfix; an empty map, or one with only blank
        // entries, yields null.
        fun create(
            id: String? = null,
            gender: Gender? = null,
            age: Int? = null,
            country: String? = null,
            language: String? = null,
            cookies: Map<String, String> = emptyMap(),
            userAgentFactory: UserAgentFactory = DefaultUserAgentFactory(),
            customParameter: Map<String, String> = emptyMap(),
            tagForChild: Boolean? = null,
            tagForUnderAge: Boolean? = null,
            publisherId: String? = null,
            version: String? = null,
            isTest: Boolean = false
        ): UserProperties = MediationCookieConfig(
            id = id,
            gender = gender,
            age = age,
            country = country,
            language = language,
            cookies = cookies.toMap(),
            userAgentFactory = userAgentFactory,
            customParameter = customParameter.toMap(),
            tagForChild = tagForChild,
            tagForUnderAge = tagForUnderAge,
            publisherId = publisherId,
            version = version,
            isTest = isTest
        )
    }
}
