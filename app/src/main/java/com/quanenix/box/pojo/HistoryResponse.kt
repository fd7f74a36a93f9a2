package com.quanenix.box.pojo

import com.google.gson.annotations.Expose as a
import com.google.gson.annotations.SerializedName as c

/**
 * history is an empty list, not null, when left out.
 */
data class HistoryResponse(
        @a
        @c("history")
        var history: List<HistoryPojoItem> = emptyList()
) : BaseResponse()
