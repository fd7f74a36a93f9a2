// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk

/** Holds the SDK's global mode flags (they change nothing here). */
class AcquiringSdk {
    companion object {
        /** Test-terminal mode of the SDK. */
        @JvmStatic
        var isDeveloperMode = false

        /** Logging of the SDK. */
        @JvmStatic
        var isDebug = false
    }
}
