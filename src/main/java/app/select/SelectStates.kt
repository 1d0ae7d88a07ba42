/*
 * Three distinct sentinel objects that mark the registration, completed and cancelled states,
 * compared by identity.
 */
package app.select

import androidx.appcompat.app.j_2

val STATE_REG = j_2("STATE_REG", 4)
val STATE_COMPLETED = j_2("STATE_COMPLETED", 4)
val STATE_CANCELLED = j_2("STATE_CANCELLED", 4)
