/*
 * Holds a single nullable Int that stays null until set. TemplateFactory returns new instances of
 * it.
 */
package app.support

class OptionalIntHolder : ic.a_2 {
    var cachedValue: Int? = null
}
