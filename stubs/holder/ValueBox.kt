// Stand-in for Google datatransport runtime's holder of one provided value.
package holder

class ValueBox(@JvmField val value: Any?)
