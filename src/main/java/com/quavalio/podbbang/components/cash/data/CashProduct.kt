/*
 * Pairs a product code with its cash amount, both kept as strings from the JSON keys code and
 * cash. CashChargeProduct writes these records inline in its item list, so the two writeString
 * calls and the two reads in the Parcel constructor must stay in the same order.
 */
package com.quavalio.podbbang.components.cash.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CashProduct(
    @SerializedName("code")
    val code: String,
    @SerializedName("cash")
    val cash: String
) : Parcelable {
    /**
     * Both fields are non-null, so a null string at either position throws from the !! here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(code)
            writeString(cash)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashProduct> = object : Parcelable.Creator<CashProduct> {
            override fun createFromParcel(parcel: Parcel): CashProduct {
                return CashProduct(parcel)
            }

            override fun newArray(size: Int): Array<CashProduct?> = arrayOfNulls(size)
        }
    }
}
