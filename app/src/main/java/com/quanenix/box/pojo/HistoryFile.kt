/*
 * Gson-mapped history file entry with id, link and optional thumbnail; isImage defaults to true
 * when built in Kotlin.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class HistoryFile(
        @SerializedName("id") val id: Long,
        @SerializedName("is_image") val isImage: Boolean = true,
        @SerializedName("link") val link: String?,
        @SerializedName("thumb") val thumbNail: String? = null
)
