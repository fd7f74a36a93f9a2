package com.quanenix.box.network

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Builds request bodies from JSON text.
 */
object RequestBodyCreator {
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    fun create(json: String): RequestBody = RequestBody.create(JSON, json)
}
