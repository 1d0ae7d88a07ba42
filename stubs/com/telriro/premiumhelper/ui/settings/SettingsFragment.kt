// Stand-in for the premium-helper SDK's settings fragment (shrunk fields): its settings k and the click sink l.
package com.telriro.premiumhelper.ui.settings

class SettingsFragment {
    class Settings(@JvmField val D: String?)
    fun interface Sink { fun b(value: String) }
    @JvmField var k: Settings? = null
    @JvmField var l: Sink = Sink {}
}
