// Stand-in for Firebase's datatransport component registrar (shrunk factory a).
package com.google.firebase.datatransport

object TransportRegistrar { @JvmStatic fun a(component: b6.s): Any? = null }
