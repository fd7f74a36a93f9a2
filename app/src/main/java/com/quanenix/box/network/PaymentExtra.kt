/*
 * Holds the payer details sent as a payment request body, and is Serializable so it can go through
 * Java serialization. toString renders the six fields as a JSON-shaped object with every value
 * quoted. equals and hashCode both work on all six fields.
 */
package com.quanenix.box.network

import java.io.Serializable

class PaymentExtra(
    private val number: String,
    private val fio: String,
    private val email: String,
    private val phone: String,
    private val terminalKey: String?,
    private val paySystem: String?
) : Serializable {

    override fun toString(): String {
        return "{\"number\":\"$number\",\"fio\":\"$fio\",\"email\":\"$email\",\"phone\":\"$phone\"," +
                "\"terminalKey\":\"$terminalKey\",\"paySystem\":\"$paySystem\"}"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other)
            true
        else {
            if (other is PaymentExtra) {
                number == other.number &&
                fio == other.fio &&
                email == other.email &&
                phone == other.phone &&
                terminalKey == other.terminalKey &&
                paySystem == other.paySystem
            } else
                false
        }
    }

    /**
     * Uses the usual multiply-by-31 chain over the same six fields that equals compares, with a
     * null key contributing 0, so equal instances always hash equally.
     */
    override fun hashCode(): Int {
        return ((((number.hashCode() * 31 + fio.hashCode()) * 31 +
                email.hashCode()) * 31 +
                phone.hashCode()) * 31 +
                (terminalKey?.hashCode() ?: 0)) * 31 +
                (paySystem?.hashCode() ?: 0)
    }
}
