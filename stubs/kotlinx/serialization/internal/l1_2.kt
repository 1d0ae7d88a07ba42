// Stand-in for kotlinx.serialization's internal nullable descriptor wrapper (shrunk name): the wrapped descriptor.
package kotlinx.serialization.internal

import kotlinx.serialization.descriptors.SerialDescriptor

interface l1_2 { val a: SerialDescriptor }
