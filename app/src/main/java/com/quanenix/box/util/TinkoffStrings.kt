/*
 * Reads three configuration strings from the app's resources: a terminal, a password and a public
 * key.
 */
package com.quanenix.box.util

import android.content.Context
import com.quanenix.domovoi.R

fun getTinkoffTerminal(context: Context): String {
    return context.getString(R.string.tinkoff_terminal)
}
fun getTinkoffPass(context: Context): String {
    return context.getString(R.string.tinkoff_pass)
}
fun getTinkoffPubKey(context: Context): String {
    return context.getString(R.string.tinkoff_pub_key)
}
