// Stand-in for Firebase components' event bus: an event and its handler.
package events

class Event(val type: Class<*>, val payload: Any?)

fun interface EventHandler { fun handle(event: Event) }
