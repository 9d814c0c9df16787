/*
 * Holds one process-wide Retrofit client for the servers API and a wrapper that runs the fetch on
 * the IO dispatcher. The base URL comes from the safevpn.api.servers system property, with a
 * built-in fallback, and bodies are decoded with Gson.
 */
package app.request

import android.content.Context
import com.example.safevpn.data.model.serverResponse.ServerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServerApiProvider {
    /**
     * This is set when the object is first initialized, and every response time reported by
     * fetchServersAction is measured from it.
     */
    @JvmField
    var startTime: Long = System.currentTimeMillis()


    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("safevpn.api.servers", "https://api.vpn.example/v3/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @JvmField
    val api: ServersApi = retrofit.create(ServersApi::class.java)

    suspend fun fetchServers(context: Context): ServerResponse? {
        return withContext(Dispatchers.IO) {
            fetchServersAction(context)
        }
    }
}
