// Stand-in for Google datatransport's event transformer (shrunk name).
package y3

interface d_2 { fun apply(value: Any?): Any? }
