package com.quanenix.box.data.remote

import com.quanenix.box.models.NewUser
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.CitiesResponse
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.pojo.FlatResponse
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.GetNewsResponse
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.pojo.HistoryResponse
import com.quanenix.box.pojo.HousesResponse
import com.quanenix.box.pojo.InvoiceCategoryResponse
import com.quanenix.box.pojo.OldIndicationResponse
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.StreetResponse

import io.reactivex.Single as f_2
import io.reactivex.Observable as j_2

import okhttp3.ResponseBody

interface RemoteApi {
    fun register(user: NewUser): f_2<BaseResponse>

    /**
     * The implementation writes a null id as the quoted text null.
     */
    fun getStreets(cityId: Long?): f_2<StreetResponse>

    fun getHouses(cityId: Long?, streetId: Long?): f_2<HousesResponse>

    /**
     * Here houseId is sent unquoted, so null becomes JSON null.
     */
    fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): f_2<FlatResponse>

    fun requestOldIndicators(bill: String): f_2<OldIndicationResponse>

    fun sendRequest(sc: String, subject: String?, type: String?, message: String, photos: Array<String>?): f_2<BaseResponse>

    /**
     * Each map key becomes a JSON property name beside the bill's sc field.
     */
    fun sendIndication(bill: String, indicators: Map<Int, String>): f_2<BaseResponse>

    fun resetPassword(email: String, password: String?): f_2<BaseResponse>

    /**
     * Sent to the same service endpoint as register.
     */
    fun updateSettings(name: String, email: String, phone: String, bills: Array<String>): f_2<BaseResponse>

    fun applyPartnerOrder(phone: String, id: Long): f_2<BaseResponse>

    fun getNews(): f_2<GetNewsResponse>

    fun sendPushToken(token: String): f_2<BaseResponse>

    fun enter(login: String?, password: String?): f_2<EnterResponse>

    fun getReceiptList(bill: String, category: Long): f_2<ReceiptList>

    fun getHistoryDetail(id: Long): f_2<HistoryDetailResponse>

    /**
     * Returns j_2, unlike the f_2 of most calls.
     */
    fun requestPhoneBook(): j_2<PhoneBookResponse>

    fun rememberPassword(login: String?): f_2<RememberPasswordResponse>

    fun getReceiptInfo(id: Long): f_2<ReceiptInfoResponse>

    /**
     * Returns a Completable rather than a typed Single.
     */
    fun readMessage(id: Long): io.reactivex.Completable

    fun getMessages(): f_2<GetMessagesResponse>

    fun getAdHistory(): f_2<HistoryResponse>

    fun getInvoiceCategories(): f_2<InvoiceCategoryResponse>

    fun getPartners(): f_2<PartnersResponse>

    fun getCities(): f_2<CitiesResponse>

    fun sendRating(id: Long, comment: String, rate: Int): f_2<BaseResponse>

    /**
     * Returned without the two chained calls the other methods apply.
     */
    fun getRawBody(): f_2<ResponseBody>
}
