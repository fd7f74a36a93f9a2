/*
 * Keeps an editable copy of the stored profile. init loads the name, phone, email and addresses
 * from ProfileManager and publishes them. Each setter or address change recomputes isSaveEnabled
 * through hasChanges. saveProfile sends the fields and each address's sc to updateSettings. It
 * passes saveLocalProfile to callbackWrapper, and that method writes the edited copy back to
 * ProfileManager.
 */
package com.quanenix.box.ui.facelift.settings

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

class SettingsViewModel(private val networkApi: RemoteApi, private val profileManager: ProfileManager) : BaseViewModel() {
    private val mutableIsSaveEnabled = MutableLiveData<Boolean>()
    val isSaveEnabled: LiveData<Boolean>
        get() = mutableIsSaveEnabled

    private val mutableUser = MutableLiveData<User>()
    val user: LiveData<User>
        get() = mutableUser

    private val mutableAddresses = MutableLiveData<List<UserAddress>>()
    val addresses: LiveData<List<UserAddress>>
        get() = mutableAddresses

    /**
     * These start empty and are overwritten in init only when a stored user exists.
     */
    private var name: String? = ""
    private var phone: String? = ""
    private var email: String? = ""
    private val addressList = ArrayList<UserAddress>()

    private fun isEmailValid() = email.isNullOrEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * A null phone counts as length 0, so only exactly 10 characters pass; "912345678" (9) fails.
     */
    private fun isPhoneValid() = (phone?.length ?: 0) == 10

    // true only for valid input that differs from the stored profile
    private fun hasChanges(): Boolean {
        // An empty name passes this check; only null blocks saving.
        if (name == null || !isEmailValid() || !isPhoneValid()) return false

        if (profileManager.getUser()?.name != name) return true

        if (profileManager.getUser()?.email != email) return true

        if (profileManager.getUser()?.phone != phone) return true

        // The lists are compared with equals, so adding and then removing an address can leave no
        // change.
        if (profileManager.getUser()?.getAddressList() != addressList) return true

        return false
    }

    init {
        // With no stored user, phone stays "" and fails isPhoneValid, so save stays disabled until
        // a 10-digit phone is entered.
        mutableUser.value = profileManager.getUser()
        profileManager.getUser()?.let {
            name = it.name
            phone = it.phone
            email = it.email
            addressList.addAll(it.getAddressList())
        }
        // isSaveEnabled gets no value here; the button state is first set by the first setter or
        // address change.
        mutableAddresses.value = addressList.toList()
    }

    private fun saveLocalProfile() {
        var user = profileManager.getUser()
        user = user?.copy(
                name = name!!,
                phone = phone!!,
                email = email!!
        )

        // The stored address list is replaced with the current edits.
        user?.setAddressList(addressList)

        profileManager.setUser(user)
        postError(ErrorMessage.fromResId(R.string.sended_settings))
    }

    private fun updateSaveEnabled() {
        mutableIsSaveEnabled.value = hasChanges()
    }

    fun setEmail(email: String) {
        this.email = email

        updateSaveEnabled()
    }

    fun setName(name: String) {
        this.name = name

        updateSaveEnabled()
    }

    fun setPhone(phone: String) {
        this.phone = phone

        updateSaveEnabled()
    }

    fun saveProfile() {
        if (name == null || email == null || phone == null) return

        val observer = callbackWrapper<BaseResponse>({ saveLocalProfile() }, true)

        // Addresses are sent only as their sc values, in list order.
        networkApi.updateSettings(name!!, email!!, phone!!, addressList.map { it.sc }.toTypedArray())
                .subscribeWith(observer)

        addDisposable(observer)
    }

    fun addAddress(address: UserAddress) {
        addressList.add(address)
        // a new list instance, so the adapter sees the change
        mutableAddresses.value = addressList.toList()

        updateSaveEnabled()
    }

    fun removeAddress(position: Int) {
        // position comes from the adapter row; an index outside the list throws
        // IndexOutOfBoundsException.
        addressList.removeAt(position)
        mutableAddresses.value = addressList.toList()

        updateSaveEnabled()
    }
}
