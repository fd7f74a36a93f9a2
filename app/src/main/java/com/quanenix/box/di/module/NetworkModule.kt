/*
 * Builds Retrofit services for the main API and the payment API, both pointed at
 * AppConstants.getBaseUrl(). Each service gets its own OkHttp client, whose logging interceptor
 * runs before AuthInterceptor, and its own Gson that parses MainScreenItem with a custom
 * deserializer. provideApi wraps both services in RemoteApiImpl, and AuthInterceptor reads the
 * ProfileManager on every request, so login state changes take effect without rebuilding anything.
 */
package com.quanenix.box.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanenix.box.AppConstants
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.data.remote.RemoteApiImpl
import com.quanenix.box.network.MainApiService
import com.quanenix.box.network.MainScreenItemDeserializer
import com.quanenix.box.network.PaymentApiService
import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    @Provides
    fun provideApi(
        profileManager: ProfileManager
    ): RemoteApi {
        val retrofit = createRetrofit(createHttpClient(profileManager), AppConstants.getBaseUrl())
        val api = retrofit.create(MainApiService::class.java)
        // This is a direct method call, not a Dagger lookup, so the payment service inside
        // RemoteApiImpl gets a separate client and Retrofit from any PaymentApiService injected
        // elsewhere.
        val paymentApi = providePaymentApi(profileManager)
        return RemoteApiImpl(api, paymentApi)
    }

    @Provides
    fun providePaymentApi(profileManager: ProfileManager): PaymentApiService =
        createRetrofit(
            createHttpClient(profileManager),
            AppConstants.getBaseUrl()
        ).create(PaymentApiService::class.java)

    private fun createRetrofit(httpClient: OkHttpClient, url: String): Retrofit {
        return Retrofit.Builder()
            .client(httpClient)
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .build()
    }

    /**
     * Application interceptors run in the order they are added, so logging sees the request before
     * AuthInterceptor adds its headers.
     */
    private fun createHttpClient(profileManager: ProfileManager): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(AuthInterceptor(profileManager))
            .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        // BODY logs full headers and bodies; redactHeader masks the Authorization value in those
        // logs, including a header a caller set on the request itself.
        logging.level = HttpLoggingInterceptor.Level.BODY
        logging.redactHeader("Authorization")
        return logging
    }

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                MainScreenItem::class.java,
                MainScreenItemDeserializer()
            )
            .create()
    }

    // Adds the user's basic auth header to requests that do not carry one yet
    class AuthInterceptor(private val profileManager: ProfileManager) : Interceptor {
        /**
         * A request that already carries an Authorization header goes through unchanged, and so
         * does every request while no user is authorized. Content-Type is added only in the same
         * branch as the auth header.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            if (profileManager.isAuthorized() &&
                request.header("Authorization") == null
            ) {
                val authorizedRequest = request.newBuilder()
                    .addHeader("Authorization", profileManager.getAuthHeader())
                    .addHeader("Content-Type", "application/json")
                    .build()
                return chain.proceed(authorizedRequest)
            }
            return chain.proceed(request)
        }
    }
}
