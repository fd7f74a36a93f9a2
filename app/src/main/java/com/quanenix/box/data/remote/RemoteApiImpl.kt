/*
 * Implements RemoteApi over two services: getPartners and applyPartnerOrder go to
 * PaymentApiService, and every other call goes to MainApiService. Most methods turn their
 * arguments into a JSON body through RequestBodyCreator, add the fixed basic auth header where the
 * endpoint takes one, and move the work to the io scheduler with results delivered on the Android
 * main thread. Bodies come from hand-written strings that use JSONObject.quote for text, from a
 * JSONObject for the indication map, or from serializing request objects. getRawBody is the one
 * call that leaves scheduling to its caller.
 */
package com.quanenix.box.data.remote

import android.util.Base64

import com.google.gson.Gson
import com.quanenix.box.models.NewUser
import com.quanenix.box.network.MainApiService
import com.quanenix.box.network.PaymentApiService
import com.quanenix.box.network.RequestBodyCreator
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
import com.quanenix.box.pojo.RatingPojoRequest
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.RequestPojo
import com.quanenix.box.pojo.SettingsRequestData
import com.quanenix.box.pojo.StreetResponse
import com.quanenix.box.util.BasicAuth

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Holds no state besides the two services, so one instance can serve every caller.
 */
class RemoteApiImpl(private val api: MainApiService, private val paymentApi: PaymentApiService) : RemoteApi {

    // Basic auth header built from the shared service credentials
    private val baseHeader: String
        get() {
            // NO_WRAP keeps the encoded text on one line, as a header value needs, and the getter
            // rebuilds the string on every read.
            val auth = "REG_LOGIN:REG_PASSWORD"
            return "Basic " + Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
        }

    override fun register(user: NewUser): Single<BaseResponse> {
        // A new Gson is made per call and writes the fields of NewUser, leaving out null ones by
        // Gson's default.
        val body = RequestBodyCreator.create(Gson().toJson(user))
        return api.register(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    override fun enter(login: String?, password: String?): Single<EnterResponse> {
        // Login uses the user's own login and password for the header instead of baseHeader, and
        // sends no body.
        return api.login(BasicAuth.buildBasicAuth(login, password))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    override fun rememberPassword(login: String?): Single<RememberPasswordResponse> {
        // quote adds the surrounding quotes and escapes quotes and backslashes, so any login text
        // still gives valid JSON; login user1 gives {"login":"user1"}.
        val body = RequestBodyCreator.create("{\"login\":${JSONObject.quote(login)}}")
        return api.rememberPassword(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getAdHistory(): Single<HistoryResponse> {
        // Sent with neither the shared header nor a body, like getNews, getMessages and the phone
        // book.
        return api.getHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getInvoiceCategories(): Single<InvoiceCategoryResponse> {
        return api.getInvoiceCategories(baseHeader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getPartners(): Single<PartnersResponse> {
        // The ref value is a fixed literal that applyPartnerOrder also sends, and both calls go to
        // the payment service.
        val body = RequestBodyCreator.create("{\"ref\":\"sample\"}")
        return paymentApi.getPartners(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCities(): Single<CitiesResponse> {
        // The body is a constant that no argument changes.
        val body = RequestBodyCreator.create("{\"city\":\"\"}")
        return api.getCities(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getRawBody(): Single<ResponseBody> {
        return api.getMainPage(baseHeader)
    }

    override fun resetPassword(email: String, password: String?): Single<BaseResponse> {
        // Both values go through quote, so text with quotes or backslashes still yields one
        // object; note that the field named login carries the email.
        val body = RequestBodyCreator.create("{\"login\":${JSONObject.quote(email)},\"password\":${JSONObject.quote(password)}}")
        return api.changePassword(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getNews(): Single<GetNewsResponse> {
        return api
            .getNews()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestPhoneBook(): Observable<PhoneBookResponse> {
        return api
            .getPhoneBook()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMessages(): Single<GetMessagesResponse> {
        return api
            .getMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getHistoryDetail(id: Long): Single<HistoryDetailResponse> {
        // The id is written as a bare JSON number, so 42 gives {"id":42}, whereas getReceiptInfo
        // sends its id as a string.
        val body = RequestBodyCreator.create("{\"id\":$id}")
        return api
            .getHistoryDetail(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getReceiptInfo(id: Long): Single<ReceiptInfoResponse> {
        // Here the id is quoted, so 42 becomes {"id":"42"}; the two forms differ and each goes to
        // its own endpoint.
        val body = RequestBodyCreator.create("{\"id\":\"$id\"}")
        return api.getReceiptItem(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun readMessage(id: Long): Completable {
        val body = RequestBodyCreator.create("{\"msg_id\":\"$id\"}")
        // ignoreElements drops whatever the service emits, so subscribers see only completion or
        // failure; MessageRepositoryImpl waits for completion before marking its cached copy read.
        return api.readMessage(body)
            .ignoreElements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getReceiptList(bill: String, category: Long): Single<ReceiptList> {
        // bill is quoted but category is a bare number: bill 100 and category 3 give {"sc":"100",
        // "category":3}.
        val body = RequestBodyCreator.create("{\"sc\":${JSONObject.quote(bill)}, \"category\":$category}")
        return api.getReceiptList(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendPushToken(token: String): Single<BaseResponse> {
        val body = RequestBodyCreator.create("{\"token\":${JSONObject.quote(token)}}")
        return api.getToken(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStreets(cityId: Long?): Single<StreetResponse> {
        // Interpolating a Long inside quotes makes a JSON string, and a null id becomes the text
        // null inside quotes: cityId 5 gives {"city":"5"}, null gives {"city":"null"}.
        val body = RequestBodyCreator.create("{\"city\":\"$cityId\"}")
        return api.getStreets(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getHouses(cityId: Long?, streetId: Long?): Single<HousesResponse> {
        // The same quoting rule applies to both ids, so a null street is sent as the text null.
        val body = RequestBodyCreator.create("{\"city\":\"$cityId\", \"street\":\"$streetId\"}")
        return api.getHouses(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): Single<FlatResponse> {
        // city and street are quoted while house is a bare number, so a null houseId gives the
        // JSON literal null; ids 5, 7 and 9 give {"city":"5", "street":"7", "house":9}.
        val body = RequestBodyCreator.create("{\"city\":\"$cityId\", \"street\":\"$streetId\", \"house\":$houseId}")
        return api.getFlats(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestOldIndicators(bill: String): Single<OldIndicationResponse> {
        val body = RequestBodyCreator.create("{\"sc\":${JSONObject.quote(bill)}}")
        return api.getOldIndications(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendIndication(bill: String, indicators: Map<Int, String>): Single<BaseResponse> {
        // A JSONObject is used because the set of fields depends on the map; bill 100 with 1
        // mapped to 42.5 gives sc set to 100 and a field 1 set to 42.5.
        val json = JSONObject()
        json.put("sc", bill)
        indicators.forEach { (indicatorInt, indicatorValue) ->
            json.put(indicatorInt.toString(), indicatorValue)
        }
        val body = RequestBodyCreator.create(json.toString())
        return api.sendSc2(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun updateSettings(name: String, email: String, phone: String, bills: Array<String>): Single<BaseResponse> {
        // Settings go to the same register endpoint, with the same shared header, as register, and
        // differ only in their body.
        val body = RequestBodyCreator.create(SettingsRequestData(name, email, phone, bills).toJson())
        return api.register(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendRating(id: Long, comment: String, rate: Int): Single<BaseResponse> {
        // The argument order changes here: the request object takes id, rate and comment, while
        // this method takes id, comment and rate.
        val body = RequestBodyCreator.create(RatingPojoRequest(id, rate, comment).toJson())
        return api.setZRating(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendRequest(sc: String, subject: String?, type: String?, message: String, photos: Array<String>?): Single<BaseResponse> {
        // Gson serializes the whole request, including the photos array, and by default leaves out
        // subject, type or photos when they are null.
        val body = RequestBodyCreator.create(Gson().toJson(RequestPojo(sc, subject, type, message, photos)))
        return api.sendZ(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun applyPartnerOrder(phone: String, id: Long): Single<BaseResponse> {
        // Combines a bare numeric id, the quoted phone and the same fixed ref as getPartners; id
        // 12 gives {"id":12, "phone":…,"ref":"sample"}.
        val body = RequestBodyCreator.create("{\"id\":$id, \"phone\":${JSONObject.quote(phone)},\"ref\":\"sample\"}")
        return paymentApi.acceptOffer(baseHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
