// Stand-in for kotlinx.serialization's private context descriptor (shrunk name): the captured class.
package kotlinx.serialization.descriptors

import kotlin.reflect.KClass

interface b_2 { val b: KClass<*> }
