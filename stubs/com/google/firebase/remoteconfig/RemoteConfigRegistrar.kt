// Stand-in for Firebase Remote Config's component registrar (shrunk factory a).
package com.google.firebase.remoteconfig

import components.ComponentScope
import components.QualifiedKey

object RemoteConfigRegistrar { @JvmStatic fun a(key: QualifiedKey, scope: ComponentScope): Any? = null }
