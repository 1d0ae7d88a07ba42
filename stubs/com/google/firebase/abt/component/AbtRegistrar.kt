// Stand-in for Firebase A/B testing's component registrar (shrunk factory a).
package com.google.firebase.abt.component

object AbtRegistrar { @JvmStatic fun a(component: b6.s): Any? = null }
