package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName as c

/**
 * Built with only id and link, a file counts as an image with no thumbnail.
 */
data class HistoryFile(
        @c("id") val id: Long,
        @c("is_image") val isImage: Boolean = true,
        @c("link") val link: String?,
        @c("thumb") val thumbNail: String? = null
)
