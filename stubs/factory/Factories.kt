// Stand-in for the dagger factories shaded into Google datatransport runtime: a fixed instance and a value factory.
package factory

class InstanceFactory(@JvmField val instance: Any?)

interface ValueFactory { fun get(): Any? }
