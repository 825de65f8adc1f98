/*
 * Wraps a payload with a SUCCESS, ERROR or LOADING status and an optional message; the companion
 * factories pick the status for the caller.
 */
package com.velrolio.participants.data

data class DataResult<out T> (val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T, message: String): DataResult<T> {
            return DataResult(Status.SUCCESS, data, message)
        }
        fun <T> error(message: String, data: T? = null): DataResult<T> {
            return DataResult(Status.ERROR, data, message)
        }
        /**
         * Loading results always have a null message, and their data defaults to null.
         */
        fun <T> loading(data: T? = null): DataResult<T> {
            return DataResult(Status.LOADING, data, null)
        }
    }
    enum class Status { SUCCESS, ERROR, LOADING }
}
