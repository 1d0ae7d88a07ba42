/*
 * Declares a Retrofit call that streams the body of a GET request sent to a caller-given URL.
 */
package font.download

import retrofit2.http.GET as f_2
import retrofit2.http.Streaming as w_2
import retrofit2.http.Url as y_2
import okhttp3.ResponseBody
import retrofit2.Call

interface FontApi {

    @f_2
    @w_2
    fun download(@y_2 url: String): Call<ResponseBody>
}
