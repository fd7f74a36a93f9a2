/*
 * Room-stored phone book section, named and holding its items, whose name and items map to JSON
 * through Gson and which serves as a list row.
 */
package com.quanenix.box.pojo

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quanenix.box.ui.facelift.phonebook.ListItem
import com.quanenix.domovoi.R

@Entity
data class PhoneBook(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("items")
    var items: List<PhoneBookItem>
) : ListItem {

    /**
     * The type value is the section row layout resource id.
     */
    override fun getType(): Int {
        return R.layout.item_phone_book_section
    }
}
