// Stand-in for the constraint-tracking worker's log tag holder (shrunk).
package j2

object a_2 { const val a = "ConstraintTrkngWrkr" }
