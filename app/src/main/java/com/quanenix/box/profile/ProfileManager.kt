/*
 * Contract for the stored user profile: saving and reading the user, session and pay data, the
 * authorization state, and the Authorization header value sent on requests.
 */
package com.quanenix.box.profile

import com.quanenix.box.models.User
import com.quanenix.box.pojo.UserPojo

interface ProfileManager {

    fun saveUser(user: UserPojo, password: String)

    fun getLoginPair(): Pair<String, Long?>

    fun logout()

    fun isAuthorized(): Boolean

    fun getUser(): User?

    fun getAuthHeader(): String

    fun setUser(newUser: User?)

    fun saveSession(sessionId: Long?, phone: String?)

    fun setPayData(payData: String?)

    fun getPayData(): String
}
