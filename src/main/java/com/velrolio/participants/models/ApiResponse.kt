/*
 * Holds a single success flag that stays false until something sets it.
 */
package com.velrolio.participants.models

class ApiResponse {
    var success: Boolean = false
}
