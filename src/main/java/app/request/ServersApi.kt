/*
 * Declares the Retrofit GET for the servers list, which sends the given Authorization header and
 * returns the raw Response so callers can check its status.
 */
package app.request

import com.example.safevpn.data.model.serverResponse.ServerResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface ServersApi {

    @GET("vpn/servers/")
    suspend fun fetchServers(
        @Header("Authorization") auth: String
    ): Response<ServerResponse>
}
