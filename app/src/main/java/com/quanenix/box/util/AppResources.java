/*
 * Wraps one private SharedPreferences file with typed getters and setters over fixed keys, plus
 * string and boolean accessors for any key. Absent strings read null, except pay data, which reads
 * empty. The user id reads -1 and the sync time reads 0. Every write goes through apply, so the
 * next read sees the value at once while the disk write happens in the background.
 */
package com.quanenix.box.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: the logged-in user's profile, the restore session, pay data, the push
 * token, the phone book's sync time and free keyed values, all in one SharedPreferences file.
 */
public class AppResources {

    /**
     * Renaming the file or any key below leaves values stored under the old name unreachable.
     * Reads would fall back to their defaults.
     */
    private static final String PREFERENCES_NAME = "app_resources";
    private static final String LOGIN = "login";
    private static final String EMAIL = "email";
    private static final String NAME = "name";
    private static final String ROLE = "role";
    private static final String PHONE = "phone";
    private static final String ADDRESS = "address";
    private static final String PASSWORD = "password";
    private static final String PAY_DATA = "pay_data";
    private static final String USER_ID = "user_id";
    private static final String TOKEN = "token";
    private static final String LAST_SYNC_TIME = "last_sync_time";

    private final SharedPreferences preferences;

    public AppResources(Application application) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // Null is the default here, so callers of these getters must handle a missing value.
        return preferences.getString(key, null);
    }

    // A null value removes the key, so it reads back as null.
    private void putString(String key, String value) {
        // Each setter opens its own editor and applies one key, so several setters in a row are
        // separate writes, not one atomic change.
        preferences.edit().putString(key, value).apply();
    }

    public String getLogin() {
        return getString(LOGIN);
    }

    public void setLogin(String login) {
        putString(LOGIN, login);
    }

    public String getEmail() {
        return getString(EMAIL);
    }

    public void setEmail(String email) {
        putString(EMAIL, email);
    }

    public String getName() {
        return getString(NAME);
    }

    public void setName(String name) {
        putString(NAME, name);
    }

    public String getRole() {
        return getString(ROLE);
    }

    public void setRole(String role) {
        putString(ROLE, role);
    }

    public String getPhone() {
        return getString(PHONE);
    }

    public void setPhone(String phone) {
        putString(PHONE, phone);
    }

    public String getAddress() {
        return getString(ADDRESS);
    }

    public void setAddress(String address) {
        putString(ADDRESS, address);
    }

    public String getPassword() {
        return getString(PASSWORD);
    }

    public void setPassword(String password) {
        putString(PASSWORD, password);
    }

    /**
     * Empty, not null, when nothing is stored.
     */
    public String getPayData() {
        return preferences.getString(PAY_DATA, "");
    }

    public void setPayData(String payData) {
        // Passing null removes the key, and getPayData then reads empty again.
        putString(PAY_DATA, payData);
    }

    /**
     * -1 when no session is stored.
     */
    public long getUserId() {
        return preferences.getLong(USER_ID, -1);
    }

    public void setUserId(long userId) {
        // The id is stored as a long. Reading this key as another type through SharedPreferences
        // would throw ClassCastException.
        preferences.edit().putLong(USER_ID, userId).apply();
    }

    public String getToken() {
        return getString(TOKEN);
    }

    public void saveToken(String token) {
        putString(TOKEN, token);
    }

    /**
     * 0 when the phone book was never synced.
     */
    public long getLastSyncTime() {
        return preferences.getLong(LAST_SYNC_TIME, 0);
    }

    public void setLastSyncTime(long time) {
        // For example, storing 0 here makes the sync look as though it never happened, because 0
        // is also the default.
        preferences.edit().putLong(LAST_SYNC_TIME, time).apply();
    }

    public String getValueString(String key, String defaultValue) {
        // Free keys share the file with the fixed keys above, so passing "login" would read the
        // stored login.
        return preferences.getString(key, defaultValue);
    }

    public void setValueString(String key, String value) {
        // Null removes the key, the same as the fixed setters.
        putString(key, value);
    }

    public boolean getValueBoolean(String key, boolean defaultValue) {
        // Throws ClassCastException if the key already holds a string, for example one written by
        // setValueString.
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValueBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
