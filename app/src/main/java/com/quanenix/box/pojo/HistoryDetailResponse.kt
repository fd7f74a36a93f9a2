/*
 * Gson reply wrapping one HistoryDetail under the JSON "data" key, null if absent.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HistoryDetailResponse (
    @SerializedName("data")
    @Expose
    var detail: HistoryDetail? = null
): BaseResponse()
