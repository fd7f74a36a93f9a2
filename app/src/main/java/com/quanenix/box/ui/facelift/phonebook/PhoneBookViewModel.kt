/*
 * Loads the phone book once, when the view model is created, and exposes the list and a loading
 * flag as read-only LiveData. Any failure becomes a generic unavailable error through the base
 * class.
 */
package com.quanenix.box.ui.facelift.phonebook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.phonebook.repository.PhoneBookRepository
import com.quanenix.domovoi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneBookViewModel(
    private val repository: PhoneBookRepository
) : BaseViewModel() {

    val phones: LiveData<List<PhoneBook>>
        get() = phonesData
    val progress: LiveData<Boolean>
        get() = progressData

    private val phonesData = MutableLiveData<List<PhoneBook>>()
    private val progressData = MutableLiveData<Boolean>()

    /**
     * This block must stay below the MutableLiveData declarations, because property initializers
     * run in order and moving it up would touch them before they exist. Loading runs on the io
     * scheduler and results arrive on the main thread, where setting value is allowed. The flag
     * drops after success or error.
     */
    init {
        val disposable = repository.load()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { progressData.value = true }
            .doAfterTerminate { progressData.value = false }
            .subscribe(::postPhones, ::handleError)
        addDisposable(disposable)
    }

    private fun postPhones(response: PhoneBookResponse) {
        phonesData.value = response.phoneBook
    }

    private fun handleError(error: Throwable) {
        postError(ErrorMessage.fromResId(R.string.error_unavailable))
    }
}
