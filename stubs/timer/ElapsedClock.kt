// Stand-in for Google datatransport runtime's monotonic clock.
package timer

interface ElapsedClock { fun getTime(): Long }
