/*
 * Adds the history list of HistoryPojoItem records to a BaseResponse reply; the list defaults to
 * empty.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HistoryResponse(
        @Expose
        @SerializedName("history")
        var history: List<HistoryPojoItem> = emptyList()
) : BaseResponse()
