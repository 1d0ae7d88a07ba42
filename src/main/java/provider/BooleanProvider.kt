/*
 * Alias for a function type that takes no arguments and returns a T.
 */
package provider

typealias BooleanProvider<T> = () -> T
