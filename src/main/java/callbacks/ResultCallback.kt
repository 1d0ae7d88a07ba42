/*
 * Alias for a function taking one T and returning nothing.
 */
package callbacks

typealias ResultCallback<T> = (T) -> Unit
