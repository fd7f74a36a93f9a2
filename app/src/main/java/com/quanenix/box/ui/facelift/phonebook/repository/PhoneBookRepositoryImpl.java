/*
 * Loads the phone book through a source chosen by PhoneBookSourceSelector, which is given both the
 * local store and the RemoteApi. Once that source emits, the repository builds the response from
 * whatever the local store then holds. A new selector is built on each load call, so the source
 * choice is made again every time.
 */
package com.quanenix.box.ui.facelift.phonebook.repository;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSource;
import com.quanenix.box.ui.facelift.phonebook.source.PhoneBookSourceSelector;

import io.reactivex.Single;

public class PhoneBookRepositoryImpl implements PhoneBookRepository {

    private PhoneBookLocalSource localSource;

    private RemoteApi apiService;

    public PhoneBookRepositoryImpl(PhoneBookLocalSource localSource, RemoteApi apiService) {
        this.localSource = localSource;
        this.apiService = apiService;
    }

    // Loads through the selected source, then answers with the locally stored phone book
    @Override
    public Single<PhoneBookResponse> load() {
        return new PhoneBookSourceSelector(localSource, apiService)
                .selectSource()
                .fetchPhoneBook()
                .firstOrError()
                .flatMap(e -> {
                    PhoneBookResponse response = new PhoneBookResponse();
                    // The success flag is set to true whenever the fetch emitted. Any error from
                    // the fetch skips this block and reaches the subscriber instead.
                    response.setSuccess(true);
                    // blockingGet waits for the local query on the thread running this flatMap. If
                    // that query fails, the exception is thrown here and ends the Single with an
                    // error.
                    response.setPhoneBook(localSource.get().blockingGet());
                    return Single.just(response);
                });
    }

}
