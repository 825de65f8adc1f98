/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.velrolio.participants.models

class SaferZone
