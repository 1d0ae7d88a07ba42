// Stand-in for a value handed out by Google datatransport runtime's providers.
package provided

class ProvidedValue
