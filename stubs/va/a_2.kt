// Stand-in for the Yandex DivKit configuration provider (shrunk name) and its configuration.
package va

interface ConfigSource { fun a(): a_2.a }

interface a_2 : ConfigSource {
    class a
}
