/*
 * Declares the Retrofit calls to the backend, on top of those of FontApi. Named lists are
 * form-encoded POSTs to the path given by name, with the fields in params; request and postRequest
 * are declared alike. File downloads and download counts take a full or relative URL.
 */
package com.prinoro.caro.api

import font.download.FontApi
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/** The backend's API: lists by name (categories, subcategories, templates, fonts, stickers, settings, ads), files, counts. */
interface ApiService : FontApi {
    @GET
    fun downloadFile(@Url path: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("{name}")
    fun request(@Path("name") name: String, @FieldMap params: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("{name}")
    fun postRequest(@Path("name") name: String, @FieldMap params: Map<String, String>): Call<ResponseBody>

    @POST
    fun updateDownloadCount(@Url path: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>
}
