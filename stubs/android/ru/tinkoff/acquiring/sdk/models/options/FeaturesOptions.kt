// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models.options

import ru.tinkoff.acquiring.sdk.localization.AsdkSource
import ru.tinkoff.acquiring.sdk.models.DarkThemeMode
import ru.tinkoff.cardio.CameraCardIOScanner

/** Look and behaviour of the payment screen. */
class FeaturesOptions {
    var useSecureKeyboard: Boolean = false
    var handleCardListErrorInSdk: Boolean = true
    var localizationSource: AsdkSource? = null
    var cameraCardScanner: CameraCardIOScanner? = null
    var darkThemeMode: DarkThemeMode = DarkThemeMode.AUTO
}
