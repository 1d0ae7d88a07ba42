/*
 * Pairs an optional StringMatcher with a variable name and a label id.
 */
package filter

class MatchRule
constructor(val matcher: StringMatcher?,
			val variableName: String,
		    val labelId: String)
