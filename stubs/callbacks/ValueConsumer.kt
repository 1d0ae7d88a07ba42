// Stand-in for the Vungle SDK's one-value callback.
package callbacks

fun interface ValueConsumer { fun accept(value: Any?) }
