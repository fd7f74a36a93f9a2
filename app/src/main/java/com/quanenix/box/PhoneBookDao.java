/*
 * Room DAO for the cached phone book sections. count, deleteAll and insertAll run synchronously on
 * the calling thread, while getAll returns an RxJava Single that emits the whole list once.
 */
package com.quanenix.box;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.quanenix.box.pojo.PhoneBook;

import java.util.List;

import io.reactivex.Single;

/**
 * Access to the cached phone book sections.
 */
@Dao
public interface PhoneBookDao {

    @Query("SELECT COUNT(*) FROM PhoneBook")
    int count();

    @Query("SELECT * FROM PhoneBook")
    Single<List<PhoneBook>> getAll();

    @Query("DELETE FROM PhoneBook")
    void deleteAll();

    @Insert
    void insertAll(List<PhoneBook> phoneBooks);
}
