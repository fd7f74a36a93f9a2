// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.localization

/** Localization of the SDK screens by the SDK's own texts in [language]. */
class AsdkSource(language: Language)
