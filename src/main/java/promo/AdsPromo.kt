/*
 * Retrofit callback that parses the response body with Gson into a PromoItem and stores it on
 * MyApplication.instance; errors are only printed.
 */
package promo

import com.google.gson.Gson
import com.prinoro.caro.base.MyApplication
import com.prinoro.caro.model.PromoItem
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Keeps the backend's promo apps list ("ads") on the application for getInstalledPromo. */
class AdsPromo : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A null body returns early and keeps the previous promoItem.
        val text = response.body()?.string() ?: return
        try {
            // If the JSON fails to parse, the exception is caught below and the previous value
            // stays.
            MyApplication.instance.promoItem = Gson().fromJson(text, PromoItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
    }
}
