// Stand-in for the TapTap SDK's PaymentException (not the real SDK): an error code and a message.
package com.taptap.payment.protocol.error

class PaymentException(val code: ErrorCode, message: String) : Exception(message)
