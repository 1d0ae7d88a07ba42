// Stand-in for Kotlin stdlib's internal map-with-default wrapper (Map.withDefault).
package collections

interface MapWithDefault<K, out V> : Map<K, V> { val map: Map<K, V> }

@Suppress("UNCHECKED_CAST")
class MapWithDefaultImpl(source: Map<*, *>, val default: (Any?) -> Any?) :
    MapWithDefault<Any?, Any?>, Map<Any?, Any?> by (source as Map<Any?, Any?>) {
    override val map = source as Map<Any?, Any?>
}
