// Stand-in for Google datatransport runtime's shrunk uploader parts: the event store, the scheduler and their holders.
package h4

import b4.s

interface EventStore { fun x(): Iterable<s> }
interface WorkScheduler { fun b(context: s, attempt: Int) }
interface GuardedWork { fun a() }

class f_2(@JvmField val i: GuardedWork)
class h_2(@JvmField val b: EventStore, @JvmField val c: WorkScheduler)
