// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.utils

import java.io.Serializable

/** An amount of roubles, held in kopecks ("coins"). */
class Money private constructor(val coins: Long) : Serializable {

    companion object {
        @JvmStatic
        fun ofCoins(coins: Long): Money = Money(coins)
    }
}
