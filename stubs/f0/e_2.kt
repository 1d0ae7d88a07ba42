// Stand-in for a shrunk library's position callback (f0.e.e) that ReorderPaletteTask hands a position to.
package f0

interface e_2 {
    interface e_3 { fun b(position: Int) }
}
