/*
 * Alias for a no-argument function returning a value of type T.
 */
package callbacks

typealias BooleanProvider<T> = () -> T
