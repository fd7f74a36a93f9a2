/*
 * Declares the Retrofit endpoints of the main backend: login and password recovery, address
 * lookups and registration, request history and ratings, readings, password change, phone book,
 * token, receipts, news and messages. Every method is a POST. Retrofit runs the call when the
 * returned RxJava Single or Observable is subscribed, and converts the response body into the
 * declared type. Methods with an Authorization parameter put the caller's string into that header
 * unchanged, and the rest add no header here. Request bodies are prebuilt RequestBody objects, so
 * callers choose their media type and encoding.
 */
package com.quanenix.box.network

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
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.StreetResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MainApiService {

    /**
     * Returns the raw response body without conversion, so the caller parses it itself. A non-2xx
     * status still fails the Single with an HttpException.
     */
    @POST("/mobile/api/get-main-page")
    fun getMainPage(@Header("Authorization") token: String): Single<ResponseBody>

    /**
     * The Authorization value is passed through exactly as given, so the caller must already have
     * applied any scheme prefix or encoding of the credentials.
     */
    @POST("/api/login")
    fun login(@Header("Authorization") credentials: String): Single<EnterResponse>

    /**
     * The static query string ?1 is part of the relative URL and goes out on every call alongside
     * the body.
     */
    @POST("/api/remember?1")
    fun rememberPassword(
        @Header("Authorization") credentials: String,
        @Body requestBody: RequestBody
    ): Single<RememberPasswordResponse>

    /**Регистрация*/
    @POST("/api/get-street")
    fun getStreets(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<StreetResponse>

    @POST("/api/get-flat")
    fun getFlats(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<FlatResponse>

    @POST("/api/get-city")
    fun getCities(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<CitiesResponse>

    @POST("/api/register")
    fun register(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<BaseResponse>

    /**История*/
    @POST("/api/get-zlist")
    fun getHistory(): Single<HistoryResponse>

    @POST("/api/get-z")
    fun getHistoryDetail(
        @Body requestBody: RequestBody
    ): Single<HistoryDetailResponse>

    /**
     * This path has no leading slash, so it resolves against the base URL's path rather than the
     * host root. extendedOnly=1 is fixed in the URL.
     */
    @POST("api/get-sc?extendedOnly=1")
    fun getOldIndications(
        @Body requestBody: RequestBody
    ): Single<OldIndicationResponse>

    @POST("/api/set-zrating")
    fun setZRating(
        @Body requestBody: RequestBody
    ): Single<BaseResponse>

    @POST("/api/get-house")
    fun getHouses(@Header("Authorization") token: String, @Body body: RequestBody): Single<HousesResponse>

    /**Показания*/
    @POST("/api/send-sc2")
    fun sendSc2(@Body requestBody: RequestBody): Single<BaseResponse>

    @POST("/api/send-z")
    fun sendZ(
        @Body requestBody: RequestBody
    ): Single<BaseResponse>

    /**Смена пароля*/
    @POST("/api/new-pwd")
    fun changePassword(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<BaseResponse>

    /**Разное*/
    @POST("/api/get-phone-book")
    fun getPhoneBook(): Observable<PhoneBookResponse>

    /**Получение токена*/
    @POST("/api/token")
    fun getToken(@Body requestBody: RequestBody): Single<BaseResponse>

    /**Счета*/
    @POST("/receipt/api/categories-list")
    fun getInvoiceCategories(@Header("Authorization") token: String): Single<InvoiceCategoryResponse>

    @POST("/receipt/api/item")
    fun getReceiptItem(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<ReceiptInfoResponse>

    @POST("/receipt/api/list")
    fun getReceiptList(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<ReceiptList>

    /**Новости*/
    @POST("/api/news")
    fun getNews(): Single<GetNewsResponse>

    /**Сообщения*/
    @POST("/api/msgs")
    fun getMessages(): Single<GetMessagesResponse>

    /**
     * Wrapping the body in Response makes non-2xx statuses arrive as normal emissions rather than
     * errors, so the caller must check isSuccessful. Only transport failures end the Observable
     * with an error.
     */
    @POST("/api/read-msg")
    fun readMessage(@Body requestBody: RequestBody): Observable<Response<ResponseBody>>
}
