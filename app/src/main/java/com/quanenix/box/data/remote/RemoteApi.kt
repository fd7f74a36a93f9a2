/*
 * Declares the app's server calls as RxJava sources that callers subscribe to for one parsed
 * response or an error. RemoteApiImpl builds every body and header, and MessageRepositoryImpl
 * depends only on this type, so a signature change here must be matched in both. Address lookups
 * take growing sets of ids: a city for streets, city and street for houses, and all three plus a
 * house for flats.
 */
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

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable

import okhttp3.ResponseBody

interface RemoteApi {
    fun register(user: NewUser): Single<BaseResponse>

    fun getStreets(cityId: Long?): Single<StreetResponse>

    fun getHouses(cityId: Long?, streetId: Long?): Single<HousesResponse>

    fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): Single<FlatResponse>

    /**
     * bill is sent under the key sc, the same key that sendIndication and getReceiptList use for
     * the account.
     */
    fun requestOldIndicators(bill: String): Single<OldIndicationResponse>

    fun sendRequest(sc: String, subject: String?, type: String?, message: String, photos: Array<String>?): Single<BaseResponse>

    /**
     * Map keys become JSON field names as decimal text beside the sc field, so each key appears
     * once, and the values are sent as given.
     */
    fun sendIndication(bill: String, indicators: Map<Int, String>): Single<BaseResponse>

    fun resetPassword(email: String, password: String?): Single<BaseResponse>

    fun updateSettings(name: String, email: String, phone: String, bills: Array<String>): Single<BaseResponse>

    fun applyPartnerOrder(phone: String, id: Long): Single<BaseResponse>

    fun getNews(): Single<GetNewsResponse>

    fun sendPushToken(token: String): Single<BaseResponse>

    /**
     * Unlike most calls, login and password go into the auth header built by BasicAuth rather than
     * into a body, and either may be null.
     */
    fun enter(login: String?, password: String?): Single<EnterResponse>

    fun getReceiptList(bill: String, category: Long): Single<ReceiptList>

    fun getHistoryDetail(id: Long): Single<HistoryDetailResponse>

    /**
     * Returns Observable, unlike the Single of most calls.
     */
    fun requestPhoneBook(): Observable<PhoneBookResponse>

    fun rememberPassword(login: String?): Single<RememberPasswordResponse>

    fun getReceiptInfo(id: Long): Single<ReceiptInfoResponse>

    /**
     * Returns a Completable rather than a typed Single.
     */
    fun readMessage(id: Long): Completable

    fun getMessages(): Single<GetMessagesResponse>

    fun getAdHistory(): Single<HistoryResponse>

    fun getInvoiceCategories(): Single<InvoiceCategoryResponse>

    fun getPartners(): Single<PartnersResponse>

    fun getCities(): Single<CitiesResponse>

    fun sendRating(id: Long, comment: String, rate: Int): Single<BaseResponse>

    /**
     * Hands back the unparsed response of getMainPage with no scheduler switching applied, so the
     * subscriber picks its own threads.
     */
    fun getRawBody(): Single<ResponseBody>
}
