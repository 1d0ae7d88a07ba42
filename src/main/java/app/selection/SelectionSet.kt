package app.selection

/** The selection a picker page shares with its adapter; [owner] is the page. */
class SelectionSet(@JvmField val owner: Any)
