/*
 * Makes app.binding's VideoDialogBinding reachable under this package's name.
 */
package binding

typealias VideoDialogBinding = app.binding.VideoDialogBinding
