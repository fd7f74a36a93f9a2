/*
 * Gson deserializer that turns one main-screen JSON element into a MainScreenItem subtype, chosen
 * by the element's string "type" field. deserialize maps that field through
 * MainScreenType.findByValue. parseByType then dispatches to one parser per supported type, and
 * each parser reads the element's "data" member with Gson's as* accessors. Required fields are
 * read without checks, so a missing or mistyped one throws. deserialize catches any Exception and
 * yields MainScreenEmpty, as it also does for null input and for types without a parser. One bad
 * element therefore becomes a placeholder instead of failing the surrounding parse.
 */
package com.quanenix.box.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quanenix.box.data.settings.MainScreenType
import com.quanenix.box.pojo.ButtonItem
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenEmpty
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import com.quanenix.box.pojo.PartnerItem
import java.lang.reflect.Type

class MainScreenItemDeserializer : JsonDeserializer<MainScreenItem> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MainScreenItem {
        return json?.let {
            try {
                // asJsonObject throws if the element is not an object. An absent "type" key gives
                // null through the safe calls, and findByValue receives that null.
                val mainScreenType = MainScreenType.findByValue(it.asJsonObject?.get("type")?.asString)
                parseByType(mainScreenType, it)
            } catch (e: Exception) {
                MainScreenEmpty()
            }
        } ?: MainScreenEmpty()
    }

    private fun parseByType(type: MainScreenType, json: JsonElement): MainScreenItem {
        return when (type) {
            MainScreenType.BIG_BUTTON -> parseBigButton(json)
            MainScreenType.BUTTON_GROUP -> parseButtonGroup(json)
            MainScreenType.LOGO -> parseLogo(json)
            MainScreenType.NEWS -> parseNews(json)
            MainScreenType.PARTNER -> parsePartners(json)
            else -> MainScreenEmpty()
        }
    }

    private fun parseLogo(json: JsonElement) : MainScreenLogo {
        val data = json.asJsonObject.get("data").asJsonObject

        val title = data.get("title").asString
        val icon = data.get("icon").asString

        return MainScreenLogo(
            title = title,
            iconUrl = icon
        )
    }

    private fun parseNews(json: JsonElement) : MainScreenNews {
        val data = json.asJsonObject.get("data").asJsonObject

        val ts = data.get("ts").asString
        val title = data.get("title").asString
        val body = data.get("body").asString
        val bgColor = data.get("bgColor").asString
        val textColor = data.get("textColor").asString
        val thumb = data.get("thumb").asString

        return MainScreenNews(
            ts = ts,
            title = title,
            body = body,
            bgColor = bgColor,
            textColor = textColor,
            thumb = thumb
        )
    }

    /**
     * Each partner is a flat object, not wrapped in "data". asLong also accepts a numeric string,
     * so "id": "42" and "id": 42 both give 42.
     */
    private fun parsePartner(json: JsonElement) : PartnerItem {
        val data = json.asJsonObject

        val id = data.get("id").asLong
        val name = data.get("name").asString
        val description = data.get("description").asString
        val category = data.get("category").asString
        val pic = data.get("pic").asString

        return PartnerItem(id, name, description, category, pic)
    }

    /**
     * Partners are all-or-nothing. If the second of three entries lacks "pic", parsePartner throws
     * and the exception reaches deserialize, so the whole block becomes MainScreenEmpty instead of
     * a two-item list. An empty array gives MainScreenPartners with an empty list.
     */
    private fun parsePartners(json: JsonElement) : MainScreenPartners {
        val dataArr = json.asJsonObject.get("data").asJsonArray

        val list = mutableListOf<PartnerItem>()

        dataArr.forEach {
            list.add(parsePartner(it))
        }

        return MainScreenPartners(list)
    }

    /**
     * The single button's fields sit directly in "data" and are read by the same parseButtonItem
     * that button groups use.
     */
    private fun parseBigButton(json: JsonElement) : MainScreenBigButton {
        val jsonObj = json.asJsonObject.get("data").asJsonObject

        val buttonItem = parseButtonItem(jsonObj)

        return MainScreenBigButton(
            button = buttonItem
        )
    }

    private fun parseButtonItem(jsonObj: JsonObject): ButtonItem {
        val title = jsonObj.get("title").asString
        val action = jsonObj.get("action").asString
        val bgColor = jsonObj.get("bgColor").asString
        val textColor = jsonObj.get("textColor").asString
        // Only icon is optional: a missing key gives a null iconUrl, whereas title, action,
        // bgColor and textColor must all be present.
        val icon = if (jsonObj.has("icon")) jsonObj.get("icon").asString else null

        return ButtonItem(
            title = title,
            action = action,
            bgColor = bgColor,
            textColor = textColor,
            iconUrl = icon
        )
    }

    private fun parseButtonGroup(json: JsonElement) : MainScreenButtonGroup {
        // Group buttons sit one level deeper, under data.items. Each entry is an object with the
        // same fields as a big button.
        val itemsArr = json.asJsonObject.get("data").asJsonObject.get("items").asJsonArray

        val buttons = mutableListOf<ButtonItem>()

        itemsArr.forEach {
            val item = it.asJsonObject
            buttons.add(parseButtonItem(item))
        }

        return MainScreenButtonGroup(buttons = buttons)
    }
}
