/*
 * Lets code in this package name app.binding.VideoDialogBinding by its short name.
 */
package viewbinding

typealias VideoDialogBinding = app.binding.VideoDialogBinding
