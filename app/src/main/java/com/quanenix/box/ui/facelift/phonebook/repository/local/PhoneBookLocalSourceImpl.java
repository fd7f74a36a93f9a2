/*
 * Stores the phone book in the database's phone book DAO and keeps the last sync time in
 * AppResources. save records the time and replaces all rows. isExpired compares that time to the
 * clock, hasCache counts the rows, and get reads them back asynchronously.
 */
package com.quanenix.box.ui.facelift.phonebook.repository.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.pojo.PhoneBook;
import com.quanenix.box.util.AppResources;

import io.reactivex.Single;

import java.util.List;

public class PhoneBookLocalSourceImpl implements PhoneBookLocalSource {

    private AppResources preferences;

    private AppDatabase database;

    public PhoneBookLocalSourceImpl(AppResources preferences, AppDatabase database) {
        this.preferences = preferences;
        this.database = database;
    }

    @Override
    public boolean hasCache() {
        // Runs a count query each time it is called; nothing is cached in this object.
        return database.phoneBookDao().count() > 0;
    }

    // The cached phone book is stale one day after the last sync
    @Override
    public boolean isExpired() {
        long lastSyncTime = preferences.getLastSyncTime();
        // The limit is 1000*60*60*24 = 86,400,000 ms, which fits in an int. The check is strictly
        // greater, so a sync exactly 86,400,000 ms ago is not yet expired.
        return System.currentTimeMillis() - lastSyncTime > 1000 * 60 * 60 * 24;
    }

    @Override
    public Single<List<PhoneBook>> get() {
        return database.phoneBookDao().getAll();
    }

    @Override
    public void save(List<PhoneBook> pbs) {
        // The sync time is written before the rows are replaced, so it is already updated even if
        // deleteAll or insertAll then throws.
        preferences.setLastSyncTime(System.currentTimeMillis());
        // All existing rows are deleted before insertion, so the table ends up holding only pbs
        // rather than a merge with older data.
        database.phoneBookDao().deleteAll();
        database.phoneBookDao().insertAll(pbs);
    }

}
