// Stand-in for Firebase components (readable names): container, component spec, factories and qualified keys.
package components

interface DependencyContainer
interface ComponentScope
class QualifiedKey(val type: Class<*>)
fun interface InstanceFactory { fun create(container: DependencyContainer): Any }
class ComponentSpec(@JvmField val factory: InstanceFactory)
interface ComponentCreator { fun create(scope: ComponentScope): Any? }
