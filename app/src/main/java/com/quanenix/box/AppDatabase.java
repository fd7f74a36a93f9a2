package com.quanenix.box;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.quanenix.box.pojo.PhoneBook;
import com.quanenix.box.util.PhoneBookJson;

/**
 * The app's local database; it caches the phone book. A section's entries are stored as JSON text.
 */
@Database(entities = {PhoneBook.class}, version = 1, exportSchema = false)
@TypeConverters(PhoneBookJson.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract PhoneBookDao phoneBookDao();
}
