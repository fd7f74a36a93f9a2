/*
 * Implements ProfileManager directly on AppResources properties, so each read and write goes
 * straight to that store. The authorization state depends only on a non-empty role. saveUser
 * therefore acts as a login, and logout clears role and password but keeps the other fields. The
 * auth header is built from the User's credentials, which getUser assembles from the stored
 * fields.
 */
package com.quanenix.box.profile

import android.util.Base64
import com.google.gson.Gson
import com.quanenix.box.models.User
import com.quanenix.box.pojo.UserPojo
import com.quanenix.box.util.AppResources

class ProfileManagerImpl(managerShared: AppResources) : ProfileManager {

    private val shared = managerShared

    private fun encodeCredentials(): String {
        // NO_WRAP keeps the output on one line with no trailing newline; OkHttp rejects header
        // values that contain line breaks.
        return Base64.encodeToString(getRawCredentials().toByteArray(), Base64.NO_WRAP)
    }

    /**
     * A null credentials value becomes an empty string, giving the header "Basic ".
     */
    private fun getRawCredentials() = getUser()?.credentials ?: ""

    override fun saveUser(user: UserPojo, password: String) {
        shared.login = user.login
        shared.email = user.email
        shared.name = user.name
        shared.role = user.role
        shared.phone = user.phone
        shared.address = Gson().toJson(user.address)
        shared.password = password
    }

    override fun getLoginPair(): Pair<String, Long?> {
        return Pair(shared.phone, shared.userId)
    }

    override fun logout() {
        shared.role = null
        shared.password = null
    }

    override fun isAuthorized(): Boolean {
        return !shared.role.isNullOrEmpty()
    }

    override fun getUser(): User? {
        return User(
            login = shared.login,
            role = shared.role,
            password = shared.password,
            name = shared.name,
            email = shared.email,
            phone = shared.phone,
            address = shared.address
        )
    }

    override fun getAuthHeader(): String {
        return "Basic ${encodeCredentials()}"
    }

    /**
     * Role and password are left alone, so a profile update keeps the user authorized; a null user
     * changes nothing.
     */
    override fun setUser(newUser: User?) {
        newUser?.let {
            shared.name = newUser.name
            shared.login = newUser.login
            shared.phone = newUser.phone
            shared.address = newUser.address
            shared.email = newUser.email
        }
    }

    override fun saveSession(sessionId: Long?, phone: String?) {
        // A missing session id is stored as -1.
        shared.userId = sessionId ?: -1
        shared.phone = phone
    }

    override fun setPayData(payData: String?) {
        shared.payData = payData
    }

    override fun getPayData(): String = shared.payData
}
