package com.quanenix.box.models

/**
 * How a payment is made: through the acquiring SDK's card form or through Google Pay.
 */
enum class PaySystem {
    SDK,
    GOOGLE_PAY
}
