/*
 * Fetches the phone book from the remote API and writes each received list into the local cache
 * before passing the response on, so a later cache-backed fetch sees the newest data.
 */
package com.quanenix.box.ui.facelift.phonebook.source;

import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NetworkPhoneBookSource implements PhoneBookSource {
    private RemoteApi api;
    private PhoneBookLocalSource cache;

    NetworkPhoneBookSource(PhoneBookLocalSource cache, RemoteApi api) {
        this.cache = cache;
        this.api = api;
    }

    @Override
    public Observable<PhoneBookResponse> fetchPhoneBook() {
        // subscribeOn moves the subscription onto an IO thread, and observeOn delivers results on
        // the Android main thread. A failed request emits an error without calling map, so the
        // cache is not written.
        return api.requestPhoneBook()
                .map(response -> {
                    cache.save(response.getPhoneBook());
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
