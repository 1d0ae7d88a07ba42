package filter

/**
 * A [StringMatcher] that checks the whole string against [regex].
 *
 * @param regex The pattern the whole string must match
 */
class RegexMatcher
constructor(val regex: Regex,
		    allowEmpty: Boolean)
	: StringMatcher(allowEmpty)
{
	// Regex.matches needs the entire input to match, not just part of it.
	override fun matches(string: String): Boolean = (allowEmpty && string.isEmpty()) || regex.matches(string)
}
