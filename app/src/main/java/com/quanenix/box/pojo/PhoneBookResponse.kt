/*
 * Wraps the phoneBook list of a reply, left empty when that key is absent.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneBookResponse(

    @Expose
    @SerializedName("phoneBook")
    var phoneBook: List<PhoneBook> = listOf()
) : BaseResponse()
