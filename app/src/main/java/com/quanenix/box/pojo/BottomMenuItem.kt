package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BottomMenuItem(
        @SerializedName("title") @Expose val name: String?,
        @SerializedName("action") @Expose val action: String?,
        @SerializedName("icon") @Expose val icon: String?)
{
    /**
     * Matches only a String equal to action, so two items are never equal, and with a null action
     * it equals nothing, itself included.
     */
    override fun equals(other: Any?): Boolean {
        return if (action != null) {
            action.equals(other)
        } else {
            false
        }
    }
}
