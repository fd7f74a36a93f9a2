/*
 * Fetches settings JSON from the network, keeps the parsed result in memory and stores the raw
 * string in managerShared, then derives the menus from it. refreshSettings is the only path that
 * sets the field, rebuilds sideMenu and validBottomMenu, and saves the invoice flag. Until it
 * runs, the getters parse the stored JSON again on each read.
 */
package com.quanenix.box.data.settings

import android.util.Log
import android.webkit.URLUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.menu.MenuMapping
import com.quanenix.box.network.MainScreenItemDeserializer
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.Colors
import com.quanenix.box.pojo.Settings
import com.quanenix.box.util.AppResources
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingsRepository(
        private val networkApi: RemoteApi,
        private val managerShared: AppResources
) : SettingsSource {

    /**
     * Filled only by updateMenus, with side menu extensions whose action is a valid URL. It stays
     * empty until a refresh succeeds.
     */
    override val validBottomMenu = ArrayList<BottomMenu>()
    override val sideMenu = ArrayList<BottomMenu>()

    private val gson: Gson
    /**
     * Set only by refreshSettings: from the network body on success, or from the stored copy on a
     * network error.
     */
    private var settings: Settings? = null

    init {
        gson = GsonBuilder()
                .registerTypeAdapter(
                        MainScreenItem::class.java,
                        MainScreenItemDeserializer()
                )
                .create()
    }

    /**
     * Builds a fresh list on each call, so updateMenus can rename entries without changing later
     * defaults.
     */
    private fun defaultSideMenu(): List<BottomMenu> {
        val list: ArrayList<BottomMenu> = arrayListOf()
        list.add(BottomMenu(0, "Уведомления", TO_NOTIFICATIONS, null))
        list.add(BottomMenu(1, "Новости", TO_NEWS, null))
        list.add(BottomMenu(2, "Подать заявку", TO_REQUEST, null))
        list.add(BottomMenu(3, "Мои счетчики", TO_METERS, null))
        list.add(BottomMenu(4, "Справочник", TO_DICTIONARY, null))
        list.add(BottomMenu(5, "Квитанции и оплата", TO_PAY, null))
        list.add(BottomMenu(6, "Товары и услуги партнеров", TO_PARTNERS, null))
        return list
    }

    // Falls back to the stored settings without caching them in the field
    private val cachedSettings: Settings?
        get() {
            var settings = this.settings
            if (settings == null) {
                val cachedSettings: String = managerShared.getValueString(SETTINGS_KEY, "")
                settings = parseSettings(cachedSettings)
            }
            return settings
        }

    override val isInvoiceEnabled: Boolean
        get() {
            // True until a refresh has saved a value.
            return managerShared.getValueBoolean(INVOICE_KEY, true)
        }

    /**
     * Checks only the in-memory field, so it reads true before refreshSettings runs even when a
     * stored copy exists.
     */
    override val isSettingsEmpty: Boolean
        get() = settings == null

    override val bottomMenu: List<BottomMenu>
        get() {
            // Read straight from bottomMenuItems, so unlike sideMenu it needs no refresh to be
            // filled.
            return MenuMapping.toBottomMenu(cachedSettings?.bottomMenuItems ?: emptyList())
        }

    override val colors: Colors?
        get() {
            return cachedSettings?.colors
        }

    /**
     * The side effects run on the IO scheduler, and completion is delivered on the main thread.
     */
    override fun refreshSettings(): Completable {
        return networkApi
                .getRawBody()
                .doOnSuccess { body ->
                    try {
                        val str = body.string()
                        settings = parseSettings(str)

                        settings?.let {
                            updateMenus(it)
                            saveInvoiceEnabled(it.settings?.isInvoiceEnabled)
                        }

                        // Saved last, so only JSON that was handled without throwing replaces the
                        // stored copy.
                        managerShared.setValueString(SETTINGS_KEY, str)
                    } catch (throwable: Throwable) {
                        // The error is only logged, so the Completable still completes normally.
                        Log.d("Parse settings", "Error: ${throwable.localizedMessage}")
                    }
                }
                .doOnError { _: Throwable ->
                    val str: String = managerShared.getValueString(SETTINGS_KEY, "")
                    // The stored JSON is reloaded into the field, and the network error still
                    // reaches the subscriber.
                    settings = parseSettings(str)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElement()
    }

    private fun saveInvoiceEnabled(enabled: Boolean?) {
        managerShared.setValueBoolean(INVOICE_KEY, enabled ?: true)
    }

    private fun updateMenus(settings: Settings) {
        val menuExtensions = settings.sideMenu

        if (menuExtensions.isNullOrEmpty()) {
            sideMenu.clear()
            sideMenu.addAll(defaultSideMenu())
        }

        validBottomMenu.clear()

        // cachedSettings returns the field that refreshSettings just set, so this reads the same
        // sideMenu as the parameter.
        val extensions = MenuMapping.toBottomMenu(cachedSettings?.sideMenu ?: emptyList())
        val menus  = defaultSideMenu().toMutableList()

        extensions.forEach { extension ->
            val item = menus.firstOrNull { it.action != null && extension.action != null && extension.action == it.action }

            item?.let {
                // A null or empty extension value keeps the default name or icon.
                val itemName = if (extension.name.isNullOrEmpty()) it.name else extension.name
                val itemIcon = if (extension.iconUrl.isNullOrEmpty()) it.iconUrl else extension.iconUrl

                it.name = itemName
                it.iconUrl = itemIcon
            }

            // Collected whether or not the extension matched a default entry.
            if (URLUtil.isValidUrl(extension.action)) {
                validBottomMenu.add(extension)
            }
        }

        // Always ends as the seven defaults, renamed where an extension matched.
        sideMenu.clear()
        sideMenu.addAll(menus)
    }

    override val mainScreenItems: List<MainScreenItem>
        get() = cachedSettings?.mainScreenItem ?: emptyList()

    private fun parseSettings(json: String?): Settings? {
        // Gson throws on malformed JSON, and only the success path of refreshSettings catches it.
        return gson.fromJson(json, Settings::class.java)
    }

    companion object {
        private const val INVOICE_KEY = "invoice_key"
        private const val SETTINGS_KEY = "SETTINGS_KEY"
        private const val TO_PAY = "toPay"
        private const val TO_NOTIFICATIONS = "toNotifications"
        private const val TO_REQUEST = "toRequest"
        private const val TO_NEWS = "toNews"
        private const val TO_PARTNERS = "toPartners"
        private const val TO_DICTIONARY = "toDictionary"
        private const val TO_METERS = "toMeters"
    }
}
