/*
 * Local phone book store: it saves a list, reports whether rows exist and whether they are stale,
 * and reads them back asynchronously.
 */
package com.quanenix.box.ui.facelift.phonebook.repository.local;

import com.quanenix.box.pojo.PhoneBook;

import io.reactivex.Single;

import java.util.List;

public interface PhoneBookLocalSource {

    void save(List<PhoneBook> pbs);

    boolean hasCache();

    boolean isExpired();

    Single<List<PhoneBook>> get();

}
