package font.download

import hf.f_2
import hf.w_2
import hf.y_2
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Callers pass the complete file address; the raw body comes back unparsed.
 */
interface FontApi {

    @f_2
    @w_2
    fun download(@y_2 url: String): Call<ResponseBody>
}
