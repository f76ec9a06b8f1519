/*
 * Describes an ad error: its type, a sub-code, a message and a fill result, plus a numeric code
 * taken from the type. Parcelling writes both enums by name and reads them back with valueOf.
 * toJson builds a JSON object from the code and the other fields, and toString pretty-prints that
 * object. The companion's create and createWithStat fall back to the type's own message and to
 * FillResult.ERROR when those are not given.
 */
package com.naver.gfpsdk

import android.os.Parcel
import android.os.Parcelable

import ad.mediation.AdErrorCode
import ad.mediation.FillResult

import org.json.JSONException
import org.json.JSONObject

class GfpError(
    val errorType : AdErrorCode,
    val errorSubCode : String,
    val errorMessage : String,
    val stat : FillResult
) : Parcelable {

    /**
     * Field order here must match the reads in CREATOR.createFromParcel.
     */
    override fun writeToParcel(parcel : Parcel, flags : Int) {
        parcel.writeString(errorType.name)
        parcel.writeString(errorSubCode)
        parcel.writeString(errorMessage)
        parcel.writeString(stat.name)
    }

    override fun describeContents() : Int {
        return 0
    }

    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is GfpError) return false
        if (errorType != other.errorType) return false
        if (errorSubCode != other.errorSubCode) return false
        if (errorMessage != other.errorMessage) return false
        if (stat != other.stat) return false
        return true
    }

    override fun hashCode() : Int {
        var result = errorType.hashCode()
        result = 31 * result + errorSubCode.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + stat.hashCode()
        return result
    }

    /**
     * Read from errorType when the object is built; it is left out of equals and hashCode, which
     * compare errorType itself.
     */
    val code: Int = errorType.code

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            // JSON carries the numeric code, not the error type's name.
            put("errorCode", code)
            put("errorSubCode", errorSubCode)
            put("errorMessage", errorMessage)
            put("stat", stat)
        }
    }

    override fun toString(): String {
        // Building the JSON can throw JSONException; runCatching turns any failure into the fixed
        // fallback text, so toString itself does not throw.
        return runCatching {
            toJson().toString(2) // Pretty print

        }.getOrDefault("Error forming toString output.")
    }

    companion object TypeCreator {

        @JvmField
        val CREATOR: Parcelable.Creator<GfpError> = object : Parcelable.Creator<GfpError> {
            override fun createFromParcel(parcel : Parcel) : GfpError {
                // valueOf throws IllegalArgumentException for a name with no matching constant,
                // and each !! throws if a null string was read.
                return GfpError(
                    AdErrorCode.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    FillResult.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size : Int) : Array<GfpError?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Create GfpError
         * @param errorType error type
         * @param errorSubType detailed error code
         * @param errorMessage error message; the error type's default message when null
         * @param stat fill result; [FillResult.ERROR] when null
         * @return GfpError
         */
        /** [createWithStat] without a fill result: the error counts as [FillResult.ERROR]. */
        @JvmStatic
        @JvmOverloads
        fun create(errorType: AdErrorCode, errorSubType: String, errorMessage: String? = null): GfpError =
            createWithStat(errorType, errorSubType, errorMessage)

        @JvmStatic
        @JvmOverloads
        fun createWithStat(
            errorType: AdErrorCode,
            errorSubType: String,
            errorMessage: String? = null,
            stat: FillResult? = null
        ): GfpError {
            return GfpError(
                errorType = errorType,
                errorSubCode = errorSubType,
                errorMessage = errorMessage ?: errorType.message,
                stat = stat ?: FillResult.ERROR
            )
        }

    }
}
