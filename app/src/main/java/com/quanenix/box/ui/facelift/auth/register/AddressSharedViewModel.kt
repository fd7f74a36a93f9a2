/*
 * Passes a picked address and a saved flag between fragments that get this model from the same
 * activity scope.
 */
package com.quanenix.box.ui.facelift.auth.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.models.UserAddress

class AddressSharedViewModel : ViewModel() {

  private var _selectedAddress = MutableLiveData<UserAddress>()
  val selectedAddress: LiveData<UserAddress> get() = _selectedAddress

  private val _addressSaved = MutableLiveData<Boolean>()
  val addressSaved: LiveData<Boolean> get() = _addressSaved

  fun selectAddress(address: UserAddress) {
    _selectedAddress.value = address
  }

  fun reset() {
    // Swaps in a fresh, empty LiveData instead of clearing the value. selectedAddress returns
    // whichever instance is current when it is read.
    _selectedAddress = MutableLiveData()
  }

  fun notifyAddressSaved() {
    _addressSaved.value = true
  }
}
