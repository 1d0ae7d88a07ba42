// Stand-in for Google datatransport runtime's clock.
package clock

interface Clock { fun getTime(): Long }
