/*
 * Gives Kotlin's Unit type a second name; both denote one type.
 */
package core

typealias KotlinUnit = Unit
