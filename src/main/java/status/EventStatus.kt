/*
 * Defines the three opening states and a case-insensitive parser; App.isOpen compares its result
 * with OPEN.
 */
package status

enum class EventStatus { OPEN, CLOSE, NOWATCH }

/** The status whose name matches, ignoring case; null for any other text, such as "". */
fun parseEventStatus(status: String): EventStatus? =
    EventStatus.values().firstOrNull { it.name.equals(status, ignoreCase = true) }
