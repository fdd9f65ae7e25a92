package com.zendevia.error.shopping

import com.zendevia.error.FwError

sealed class ShoppingError(override val message: String) : FwError {
    sealed class CtaButtonClickError(message: String) : ShoppingError(message) {
        /**
         * No status came for the call-to-action in time.
         */
        object Timeout : CtaButtonClickError("The call-to-action got no status in time")
    }
}
