package com.example.safevpn.core.speedtest.domain.repository

import okhttp3.ResponseBody
import retrofit2.Response

/** Raw XML replies of the speed-test service. */
interface SpeedTestRepo {
    suspend fun getProvider(): Response<ResponseBody>

    suspend fun getServersPremium(): Response<ResponseBody>
}
