/*
 * Fetches partners once, when the view model is created, and exposes them grouped by category as
 * LiveData. handleResponse replaces null fields with empty strings, appends each item to its
 * category's list in the insertion-ordered partnersByCategory, then publishes that map.
 */
package com.quanenix.box.ui.facelift.partner.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class PartnerListViewModel(
    networkApi: RemoteApi
) : BaseViewModel() {

    /**
     * Keeps categories in first-seen order: items in categories A, B, A give A=[first, third],
     * B=[second].
     */
    private val partnersByCategory = linkedMapOf<String, MutableList<PartnerItem>>()

    private val partnersLiveData = MutableLiveData<Map<String, List<PartnerItem>>>()

    init {

        networkApi.getPartners()
            .subscribeWith(callbackWrapper({ it.handleResponse() }, true))
            .addDisposable()
    }

    fun getPartners(): LiveData<Map<String, List<PartnerItem>>> = partnersLiveData

    private fun PartnersResponse.handleResponse() {

        // A null category becomes the empty-string key, so such partners share one section with an
        // empty header.
        items.map { partnerItem ->

            PartnerItem(
                partnerItem.id,
                partnerItem.name ?: "",
                partnerItem.description ?: "",
                partnerItem.category ?: "",
                partnerItem.imgUrl ?: ""
            )

        }.forEach { partnerItem ->

            if (!partnersByCategory.containsKey(key = partnerItem.category)) {

                partnersByCategory[partnerItem.category] = mutableListOf(partnerItem)

            } else {

                partnersByCategory[partnerItem.category]?.add(partnerItem)
            }
        }

        // Publishes the whole grouped map once, after every item has been placed.
        partnersLiveData.value = partnersByCategory
    }
}
