/*
 * Drives a cascading address picker: cities load on creation, and choosing a city, street or house
 * stores its id, empties the lists below it and asks RemoteApi for the next level. Results reach
 * the UI through LiveData, and each request's subscription is handed to addDisposable. Every load
 * resets flatSelected to false, and only setFlat sets it back to true. saveAddress checks the
 * chosen flat and sc against the full flat list, then either publishes a UserAddress built from
 * the current lists or posts an error.
 */
package com.quanenix.box.ui.facelift.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.AddressItem
import com.quanenix.box.pojo.Flat
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

class AddressViewModel(private val networkApi: RemoteApi) : BaseViewModel() {

    private val _cities = MutableLiveData<List<AddressItem>>()
    private val _streets = MutableLiveData<List<AddressItem>>()
    private val _houses = MutableLiveData<List<AddressItem>>()
    /**
     * flatList is what the UI shows and has one entry per flat number, while _flats keeps every
     * entry from the server so that sc can be checked against all of them.
     */
    private val flatList = MutableLiveData<List<Flat>>()
    private val _flatSelected = MutableLiveData<Boolean>()
    private var _flats: List<Flat>? = null
    private var flat: String? = null
    private var sc: String? = null
    private val _address = MutableLiveData<UserAddress>()

    private var cityId: Long? = null
    private var streetId: Long? = null
    private var houseId: Long? = null

    val cities: LiveData<List<AddressItem>> = _cities
    val flats: LiveData<List<Flat>> = flatList
    val houses: LiveData<List<AddressItem>> = _houses
    val streets: LiveData<List<AddressItem>> = _streets
    val address: LiveData<UserAddress> = _address
    val flatSelected: LiveData<Boolean> = _flatSelected

    init {
        loadCities()
    }

    /**
     * A match needs a non-empty sc and one entry with both the same flat and the same sc. For
     * example, flat "12" with sc "A1" passes only if some entry has exactly that pair; a null or
     * empty sc fails before the list is searched.
     */
    private fun hasMatchingFlat(): Boolean {
        if (!sc.isNullOrEmpty()) {
            return _flats?.find { it.flat == flat && sc == it.sc } != null
        }
        return false
    }

    private fun loadCities() {
        _flatSelected.value = false
        networkApi.getCities()
                .subscribeWith(callbackWrapper({ _cities.value = it.cities }, true))
                .apply { addDisposable(this) }
    }

    private fun loadFlats() {
        _flatSelected.value = false
        networkApi.getFlats(cityId, streetId, houseId)
                .subscribeWith(callbackWrapper({
                    setFlats(it.flats)
                    // Entries that share a flat number collapse to the first one. For example,
                    // flats "5"/"A" and "5"/"B" show as a single "5", yet either sc still passes
                    // hasMatchingFlat because _flats holds both.
                    flatList.value = it.flats.distinctBy { flat -> flat.flat }
                }, true))
                .apply { addDisposable(this) }
    }

    private fun loadHouses() {
        _flatSelected.value = false
        networkApi.getHouses(cityId, streetId)
                .subscribeWith(callbackWrapper({ _houses.value = it.houses }, true))
                .apply { addDisposable(this) }
    }

    private fun loadStreets() {
        _flatSelected.value = false
        networkApi.getStreets(cityId)
                .subscribeWith(callbackWrapper({ _streets.value = it.streets }, true))
                .apply { addDisposable(this) }
    }

    /**
     * Names are looked up by id in the lists currently published, so any id missing from its list
     * leaves that field null. The this@ qualifiers are needed because UserAddress has properties
     * with the same names.
     */
    fun saveAddress() {
        if (hasMatchingFlat()) {
            val item = UserAddress().apply {
                city = cities.value?.find { it.id == cityId }?.name
                street = streets.value?.find { it.id == streetId }?.name
                house = houses.value?.find { it.id == houseId }?.name
                flat = this@AddressViewModel.flat
                sc = this@AddressViewModel.sc ?: ""
            }
            _address.value = item
        } else postError(ErrorMessage.fromResId(R.string.schet_error))
    }

    fun setFlats(list: List<Flat>?) {
        _flats = list
    }

    fun setHouseId(id: Long) {
        houseId = id
        loadFlats()
        flatList.value = emptyList()
    }

    fun setSc(sc: String?) {
        this.sc = sc
    }

    /**
     * Streets, houses and flats are cleared before streets reload, so choices from the previous
     * city are not shown under the new one.
     */
    fun setCityId(id: Long) {
        this.cityId = id
        _streets.value = emptyList()
        _houses.value = emptyList()
        flatList.value = emptyList()
        loadStreets()
    }

    fun setStreetId(id: Long) {
        this.streetId = id
        _houses.value = emptyList()
        flatList.value = emptyList()
        loadHouses()
    }

    /**
     * Stores the flat number only; the sc that goes with it is set separately through setSc.
     */
    fun setFlat(id: String) {
        this.flat = id
        _flatSelected.value = true
    }

}
