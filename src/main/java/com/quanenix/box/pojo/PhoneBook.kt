package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quanenix.box.ui.facelift.phonebook.ListItem
import com.quanenix.domovoi.R

data class PhoneBook(
    var id: Long = 0,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("items")
    var items: List<PhoneBookItem>
) : ListItem {

    override fun getType(): Int {
        return R.layout.item_phone_book_section
    }
}
