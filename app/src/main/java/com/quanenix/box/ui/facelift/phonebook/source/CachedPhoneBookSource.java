/*
 * Serves the phone book from the local cache: it reads the stored entries and wraps them in a
 * response marked successful, so callers handle cached and network results the same way.
 */
package com.quanenix.box.ui.facelift.phonebook.source;

import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSource;

import io.reactivex.Observable;

public class CachedPhoneBookSource implements PhoneBookSource {
    private PhoneBookLocalSource cache;

    CachedPhoneBookSource(PhoneBookLocalSource cache) {
        this.cache = cache;
    }

    @Override
    public Observable<PhoneBookResponse> fetchPhoneBook() {
        // flatMapObservable turns the cached result into a stream of one response, and an error
        // from the cache read reaches the subscriber unchanged.
        return cache.get().flatMapObservable(phoneBooksFromCache -> {
                    PhoneBookResponse response = new PhoneBookResponse();
                    response.setSuccess(true);
                    response.setPhoneBook(phoneBooksFromCache);
                    return Observable.just(response);
                }
        );
    }
}
