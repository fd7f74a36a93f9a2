// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models

/** Google Pay settings of a terminal. */
class GooglePayParams(
    terminalKey: String,
    isEmailRequired: Boolean,
    isPhoneRequired: Boolean,
    environment: Int
)
