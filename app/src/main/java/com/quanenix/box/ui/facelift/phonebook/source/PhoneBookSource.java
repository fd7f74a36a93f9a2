/*
 * A way to obtain the phone book as a stream of responses, implemented by the cached and network
 * sources that the selector picks between.
 */
package com.quanenix.box.ui.facelift.phonebook.source;

import com.quanenix.box.pojo.PhoneBookResponse;

import io.reactivex.Observable;

public interface PhoneBookSource {
    Observable<PhoneBookResponse> fetchPhoneBook();
}
