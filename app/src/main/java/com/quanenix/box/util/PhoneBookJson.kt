/*
 * Room type converters that store a list of PhoneBookItem as a Gson JSON string and read it back.
 */
package com.quanenix.box.util

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quanenix.box.pojo.PhoneBookItem

class PhoneBookJson {
    /**
     * Subclassing TypeToken keeps the generic element type, so Gson builds PhoneBookItem objects.
     */
    internal class PhoneBookItemListType: TypeToken<List<PhoneBookItem>>()

    @TypeConverter
    fun toJson(phoneBookItemList: List<PhoneBookItem>): String {
        return Gson().toJson(phoneBookItemList)
    }
    @TypeConverter
    fun fromJson(data: String): List<PhoneBookItem> {
        return Gson().fromJson(data, PhoneBookItemListType().type)
    }
}
