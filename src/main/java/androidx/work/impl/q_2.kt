/*
 * Holds one `WorkKey` and adds no behaviour of its own.
 */
package androidx.work.impl

import workmodel.WorkKey

class q_2(@JvmField val value: WorkKey)
