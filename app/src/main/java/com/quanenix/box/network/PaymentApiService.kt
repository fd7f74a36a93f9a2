/*
 * Declares Retrofit endpoints for payments and partners: recipients, payment registration, saving
 * extra order data, fee lookup, QR text parsing, the partner list and offer acceptance. Scalar
 * inputs travel as URL query parameters. PaymentExtra bodies go through the Retrofit instance's
 * converter, and only the two partner calls send an Authorization header.
 */
package com.quanenix.box.network

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.Fee
import com.quanenix.box.pojo.ParseQrResponse
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.pojo.RecepientResponse
import com.quanenix.box.pojo.RegisterPaymentResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentApiService {

    @GET("/payments/recepients/list-json")
    fun getRecipients(
        @Query("subdomen") subdomain: String
    ): Single<RecepientResponse>

    /**
     * Retrofit writes each query value with toString, so amount 150.5f is sent as amount=150.5.
     * The PaymentExtra body is converted separately.
     */
    @POST("/payments/pay/register-pay")
    fun registerPayment(
        @Query("amount") amount: Float,
        @Query("recepient_id") recipientId: Int,
        @Query("sc") sc: String,
        @Body extra: PaymentExtra
    ): Single<RegisterPaymentResponse>

    @POST("/payments/pay/save-ext")
    fun saveExtra(
        @Query("order_id") orderId: String,
        @Query("ext_order_id") extOrderId: Long,
        @Body extra: PaymentExtra
    ): Single<BaseResponse>

    /**Платежи*/
    @GET("/payments/pay/amount")
    fun getFee(
        @Query("amount") amount: Long,
        @Query("rec") rec: Int
    ): Single<Fee>

    /**
     * This path has no leading slash, so it resolves against the base URL's path instead of the
     * host root.
     */
    @GET("payments/pay/string-to-data")
    fun parseQr(
        @Query("code") code: String
    ): Single<ParseQrResponse>

    @POST("/partners/api/get-full-list")
    fun getPartners(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<PartnersResponse>

    @POST("/partners/api/accept-offer")
    fun acceptOffer(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Single<BaseResponse>

}
