/*
 * Starts from an existing UserProperties and copies its id, gender, age, country and language into
 * mutable fields. Chained setters replace those fields, and build creates a new UserProperties
 * through MediationCookieConfig.create.
 */
package com.naver.gfpsdk

import androidx.annotation.Keep
import ad.mediation.Gender as GenderType
import com.naver.gfpsdk.internal.MediationCookieConfig
import com.naver.gfpsdk.internal.properties.UserProperties

@Keep
class UserPropertiesBuilder internal constructor(
    val properties: UserProperties
) {
    private var id: String? = properties.id
    private var gender: GenderType? = properties.gender
    /**
     * yob is seeded from properties.age, and whatever yob holds is passed as the third argument of
     * create.
     */
    private var yob: Int? = properties.age
    private var country: String? = properties.country
    private var language: String? = properties.language

    fun build(): UserProperties {
        // userAgentFactory is always taken from the starting properties, because no setter changes
        // it.
        return MediationCookieConfig.create(
            id,
            gender,
            yob,
            country,
            language,
            userAgentFactory = properties.userAgentFactory
        )
    }

    fun country(country: String): UserPropertiesBuilder {
        this.country = country
        return this
    }

    fun gender(gender: GenderType): UserPropertiesBuilder {
        this.gender = gender
        return this
    }

    fun id(id: String): UserPropertiesBuilder {
        this.id = id
        return this
    }

    fun language(language: String): UserPropertiesBuilder {
        this.language = language
        return this
    }

    fun yob(yob: Int): UserPropertiesBuilder {
        this.yob = yob
        return this
    }

}
