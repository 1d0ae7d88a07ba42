// Stand-in for Google datatransport runtime's event store: processes nothing.
package eventstore

class EventStore { fun process(): Any? = null }
