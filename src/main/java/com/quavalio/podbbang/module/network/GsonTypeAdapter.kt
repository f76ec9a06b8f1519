/*
 * Supplies a Gson factory that reads Int and Integer values leniently: JSON numbers and numeric
 * strings become an Int, booleans and null become null, and other tokens fail with
 * JsonSyntaxException.
 */
package com.quavalio.podbbang.module.network

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object GsonTypeAdapter {

    private val numberAdapter: TypeAdapter<Number> = object : TypeAdapter<Number>() {

        override fun write(out: JsonWriter, value: Number?) {
            out.value(value)
        }

        override fun read(reader: JsonReader): Number? {
            val jsonToken = reader.peek()

            when (jsonToken) {
                JsonToken.STRING, JsonToken.NUMBER -> {
                    // nextString accepts both tokens. "12" gives 12; "3.7" falls through to the
                    // double path and gives 3; "abc" gives null; 1e20 saturates to Int.MAX_VALUE.
                    val str = reader.nextString()
                    return try {
                        str.toInt()
                    } catch (e: NumberFormatException) {
                        try {
                            str.toDouble().toInt()
                        } catch (e: NumberFormatException) {
                            null
                        }
                    }
                }

                JsonToken.BOOLEAN -> {
                    // The boolean is consumed so the reader moves past it.
                    reader.nextBoolean()
                    return null
                }

                JsonToken.NULL -> {
                    reader.nextNull()
                    return null
                }

                else -> throw JsonSyntaxException("Expecting number, got: $jsonToken")
            }
        }
    }

    /**
     * Covers both the primitive and the boxed Int type.
     */
    val factory: TypeAdapterFactory = TypeAdapters.newFactory(Int::class.java, Int::class.javaObjectType, numberAdapter)
}
