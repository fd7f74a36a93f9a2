package com.quanenix.box.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quanenix.box.pojo.PhoneBookItem

class PhoneBookJson {
    /**
     * The subclass keeps the List element type through erasure, so Gson builds PhoneBookItem
     * objects.
     */
    internal class PhoneBookItemListType: TypeToken<List<PhoneBookItem>>()

    fun toJson2(phoneBookItemList: List<PhoneBookItem>): String {
        return Gson().toJson(phoneBookItemList)
    }
    fun fromJson2(data: String): List<PhoneBookItem> {
        // Malformed JSON makes Gson throw instead of returning a partial list.
        return Gson().fromJson(data, PhoneBookItemListType().type)
    }
}
