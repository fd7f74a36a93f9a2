/*
 * Supplies the color style map used for theming. getStyle reads the active style name from
 * "current_style_key" (default "light_key") and uses that name as a second preference key holding
 * a Gson-serialized StyleModel. When that entry is absent, it builds a model from the assets file
 * settings.json, converting each color string under "styles" to an int. The Context is held
 * weakly, while the SharedPreferences are fetched once at construction. One instance lives in the
 * companion object: init creates it and replaces any earlier one, and getInstance returns null
 * until init has run.
 */
package com.quanenix.box.facelift

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.google.gson.Gson
import com.quanenix.box.facelift.model.StyleModel
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference

class StyleRepository
private constructor(ctx: WeakReference<Context>) {

    private val gson = Gson()
    private val context = ctx
    private val sharedPref: SharedPreferences? =
        context.get()?.getSharedPreferences(
            "theme_preferences",
            Context.MODE_PRIVATE
        )

    private fun currentStyle(): String {
        return sharedPref?.getString(
            "current_style_key",
            null
        ) ?: "light_key"
    }

    @Throws(IOException::class)
    private fun getJson(): String? {
        // Returns null when the weakly held Context has been collected.
        val inputStream: InputStream = context.get()?.assets?.open("settings.json") ?: return null
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return String(buffer)
    }

    // Builds the map of every style in the file, not only the active one. For example
    // {"styles":{"light_key":{"primary":"#FF0000"}}} becomes light_key -> {primary -> -65536}, the
    // int for opaque red. A missing "styles" object throws JSONException, and an unparseable color
    // string throws IllegalArgumentException.
    private fun defaultStyleModel(): StyleModel {
        val json = JSONObject(getJson())
        val map = mutableMapOf<String, Map<String, Int>>()
        json
            .getJSONObject("styles")
            .keys()
            .forEach { styleKey ->
                val styleMap = mutableMapOf<String, Int>()
                json
                    .getJSONObject("styles")
                    .getJSONObject(styleKey)
                    .keys()
                    .forEach {
                        styleMap[it] =
                            Color.parseColor(
                                json
                                    .getJSONObject("styles")
                                    .getJSONObject(styleKey)
                                    .getString(it)
                            )
                    }
                map[styleKey] = styleMap
            }
        return StyleModel(map)
    }

    fun getStyle(): StyleModel {

        // A stored entry under the style name replaces the asset defaults entirely; nothing is
        // merged.
        return sharedPref
            ?.getString(
                currentStyle(),
                null
            )
            ?.let {
                gson.fromJson(
                    it,
                    StyleModel::class.java
                )
            }
            ?: defaultStyleModel()

    }


    companion object {
        @JvmStatic
        fun init(context: Context): StyleRepository {
            val inst = StyleRepository(
                WeakReference(
                    context
                )
            )
            setInstance(inst)
            return inst
        }

        private var instance: StyleRepository? = null

        @JvmStatic
        fun getInstance() = instance

        private fun setInstance(repository: StyleRepository) {
            instance = repository
        }


    }

}
