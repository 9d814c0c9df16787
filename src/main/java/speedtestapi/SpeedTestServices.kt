package speedtestapi

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/** Retrofit endpoints of the speed-test service; both reply with XML. */
interface SpeedTestServices {
    @GET("speedtest-config.php")
    suspend fun getProvider(): Response<ResponseBody>

    @GET("speedtest-servers-static.php")
    suspend fun getServers(): Response<ResponseBody>
}
