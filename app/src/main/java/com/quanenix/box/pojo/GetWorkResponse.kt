/*
 * Gson reply with the work types from "request_work_types"; the list is null when that key is
 * missing.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetWorkResponse (
    @SerializedName("request_work_types")
    @Expose
    var requestWorkTypes: List<RequestWorkType>? = null
): BaseResponse()
