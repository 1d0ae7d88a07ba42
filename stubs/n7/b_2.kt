// Stand-in for Firebase Performance's network request metric builder (shrunk name): records a duration.
package n7

class b_2 { var durationUs = 0L; fun m(value: Long) { durationUs = value } }
