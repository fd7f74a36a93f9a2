/*
 * Holds one phone book entry parsed from JSON, each property mapped to its snake_case key, with
 * zero or null defaults.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quanenix.box.ui.facelift.phonebook.ListItem
import com.quanenix.domovoi.R

data class PhoneBookItem(

    @Expose
    @SerializedName("id")
    var id: Long = 0,

    @Expose
    @SerializedName("sort")
    var sort: Long = 0,

    @Expose
    @SerializedName("category_id")
    var categoryId: Long = 0,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("phone")
    var phone: String? = null,

    @Expose
    @SerializedName("phone_call")
    var phoneCall: String? = null


) : ListItem {

    /**
     * Returns the layout resource id itself, so every entry yields the same type.
     */
    override fun getType(): Int {
        return R.layout.item_phone_book
    }
}
