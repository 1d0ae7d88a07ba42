// Stand-in for the javax.inject-style Provider shaded into Google datatransport runtime.
package provider

interface ValueProvider { fun get(): Any? }
