/*
 * Looks up the system ConnectivityManager from a context that must be assigned before the first
 * call, or lateinit access throws.
 */
package network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

class ConnectivityHelper
{
	@SuppressLint("StaticFieldLeak")
	lateinit var context: Context
	
	fun getConnectivityManager(): ConnectivityManager
	{
		return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	}
}
