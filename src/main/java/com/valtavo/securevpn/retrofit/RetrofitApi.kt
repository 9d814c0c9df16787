/*
 * Lazily builds one Retrofit client with a Gson converter and caches it.
 */
package com.valtavo.securevpn.retrofit

import androidx.annotation.Keep
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitApi {

    private var retrofit: Retrofit? = null

    /**
     * Only the first call's baseUrl is used; later calls return the cached client whatever URL
     * they pass.
     */
    fun getClient(baseUrl: String): Retrofit {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
        }
        return retrofit!!
    }
}
