package com.quanenix.box

/**
 * The backend address. It comes from the system property app.baseUrl and defaults to a server on
 * this machine; getBaseUrl() reads the property again and stores the result in url, so a new value
 * takes effect the next time the app builds its network clients.
 */
object AppConstants {
    private const val BASE_URL_PROPERTY = "app.baseUrl"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    // Java reads this as the static field AppConstants.url.
    @JvmField
    var url: String = readBaseUrl()

    @JvmStatic
    fun getBaseUrl(): String {
        url = readBaseUrl()
        return url
    }

    // Retrofit needs the base URL to end with a slash.
    private fun readBaseUrl(): String =
        System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
}
