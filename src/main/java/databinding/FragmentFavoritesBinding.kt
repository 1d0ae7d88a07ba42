/*
 * Lets this package use the app's generated favourites screen binding under the same name.
 */
package databinding

typealias FragmentFavoritesBinding = com.prinoro.caro.databinding.FragmentFavoritesBinding
