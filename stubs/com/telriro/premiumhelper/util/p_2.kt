// Stand-in for the premium-helper SDK's user-property setter (shrunk): records nothing.
package com.telriro.premiumhelper.util

object p_2 { @JvmStatic fun a(name: String, value: String) {} }
