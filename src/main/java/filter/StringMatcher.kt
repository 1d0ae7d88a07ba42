/*
 * Base for string tests; each subclass decides how allowEmpty affects matching.
 */
package filter

abstract class StringMatcher
constructor(val allowEmpty: Boolean)
{
	abstract fun matches(string: String): Boolean
}
