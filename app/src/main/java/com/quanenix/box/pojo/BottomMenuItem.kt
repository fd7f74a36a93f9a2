package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BottomMenuItem(
        @SerializedName("title") @Expose val name: String?,
        @SerializedName("action") @Expose val action: String?,
        @SerializedName("icon") @Expose val icon: String?)
{
    /**
     * Items with the same non-null action are equal; with a null action an item equals only
     * itself.
     */
    override fun equals(other: Any?): Boolean {
        return if (action != null) {
            action == (other as? BottomMenuItem)?.action
        } else if (this === other) {
            true
        } else {
            false
        }
    }

    // equal items share the action, so they share its hash
    override fun hashCode(): Int = action?.hashCode() ?: super.hashCode()
}
