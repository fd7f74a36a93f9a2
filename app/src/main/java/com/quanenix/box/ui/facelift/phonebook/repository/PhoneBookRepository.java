/*
 * Gives callers a single asynchronous call that yields a phone book response.
 */
package com.quanenix.box.ui.facelift.phonebook.repository;

import com.quanenix.box.pojo.PhoneBookResponse;

import io.reactivex.Single;

public interface PhoneBookRepository {

    Single<PhoneBookResponse> load();

}
