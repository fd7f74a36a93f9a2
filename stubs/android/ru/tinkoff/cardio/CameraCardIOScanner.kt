// Stand-in for the Tinkoff acquiring SDK's card.io camera card scanner: the SDK can't be had here
// and no payment screen is shown, so nothing is ever scanned.
package ru.tinkoff.cardio

/** Camera card scanner offered to the payment screen. */
class CameraCardIOScanner
