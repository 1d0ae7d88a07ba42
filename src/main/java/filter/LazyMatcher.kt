package filter

import provider.BooleanProvider

/**
 * A [StringMatcher] that asks [supplier] for its result on every match.
 * An empty string matches as well when [allowEmpty] is set.
 */
class LazyMatcher
constructor(allowEmpty: Boolean,
			val supplier: BooleanProvider<Boolean>)
	: StringMatcher(allowEmpty)
{
	// Because of the short-circuit, the supplier is called only when the empty-string shortcut
	// does not apply.
	override fun matches(string: String): Boolean = (allowEmpty && string.isEmpty()) || supplier.invoke()
}
