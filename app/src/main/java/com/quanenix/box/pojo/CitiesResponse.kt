package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ответ сервера на запрос списка городов
 */
data class CitiesResponse (@SerializedName("cities") @Expose var cities: List<AddressItem> = emptyList()
): BaseResponse()
