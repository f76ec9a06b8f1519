/*
 * Holds a cash charge response (a cash string, a list of CashProduct items and an optional error
 * list) that Gson fills from JSON and Android passes between components as a Parcelable. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: cash, item
 * count and each item, a presence flag for the error list, then its count and entries.
 */
package com.quavalio.podbbang.components.cash.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class CashChargeProduct(
    @SerializedName("cash")
    val cash: String,
    @SerializedName("items")
    val items: List<CashProduct>,
    @SerializedName("error")
    val error: List<Error>?
) : Parcelable {
    /**
     * Reads back what writeToParcel wrote, in the same order; each item and error is stored inline
     * with no type tag, so the reader must name the creator to use.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<CashProduct>().apply {
            // The count comes first; with 2 items it reads two CashProduct records back to back,
            // each taking only its own fields.
            repeat(parcel.readInt()) {
                add(CashProduct.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0)
            mutableListOf<Error>().apply {
                repeat(parcel.readInt()) {
                    // parcelableCreator looks up the CREATOR that Error declares.
                    add(parcelableCreator<Error>().createFromParcel(parcel))
                }
            } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(cash)
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(this, flags)
            }
            // The flag keeps null apart from empty: null writes just 0 and reads back as null,
            // while an empty list writes 1 then 0 and reads back as an empty list.
            if(error == null){
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(error.size)
                error.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashChargeProduct> = object : Parcelable.Creator<CashChargeProduct> {
            override fun createFromParcel(parcel: Parcel): CashChargeProduct {
                return CashChargeProduct(parcel)
            }

            override fun newArray(size: Int): Array<CashChargeProduct?> = arrayOfNulls(size)
        }
    }

}
