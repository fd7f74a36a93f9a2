/*
 * Chooses where the phone book comes from, handing the one cache and API it holds to each source
 * it creates.
 */
package com.quanenix.box.ui.facelift.phonebook.source;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSource;

public class PhoneBookSourceSelector {
    private PhoneBookLocalSource cache;
    private RemoteApi api;

    public PhoneBookSourceSelector(PhoneBookLocalSource cache, RemoteApi api) {
        this.cache = cache;
        this.api = api;
    }

    /**
     * A new source is built on every call, so the choice reflects the cache state at that moment.
     * A caller that keeps a returned source keeps that choice even after the cache changes.
     */
    public PhoneBookSource selectSource() {
        // Load from the network when the cache is stale or empty
        if(cache.isExpired() || !cache.hasCache()) {
            return new NetworkPhoneBookSource(cache, api);
        } else {
            return new CachedPhoneBookSource(cache);
        }
    }
}
