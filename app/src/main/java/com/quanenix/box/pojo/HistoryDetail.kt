/*
 * Gson model of one history entry's details: address parts, a text, three image strings, rating
 * state and attached files, all with defaults so a partial reply still parses.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The text comes from the JSON "value" key and the rating flag from "needRating"; files defaults
 * to an empty list when absent.
 */
data class HistoryDetail(
    @SerializedName("street") @Expose var street: String? = null,
    @SerializedName("house") @Expose var house: String? = null,
    @SerializedName("flat") @Expose var flat: String? = null,
    @SerializedName("value") @Expose var message: String? = null,
    @SerializedName("img1") @Expose var img1: String? = null,
    @SerializedName("img2") @Expose var img2: String? = null,
    @SerializedName("img3") @Expose var img3: String? = null,
    @SerializedName("needRating") @Expose var isNeedRating: Boolean = false,
    @SerializedName("rate") @Expose var rate: Int? = null,
    @SerializedName("response") @Expose var response: String? = null,
    @SerializedName("files") @Expose val files: List<HistoryFile> = emptyList()
)
