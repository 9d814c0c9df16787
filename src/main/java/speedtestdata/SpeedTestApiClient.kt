/*
 * Serves SpeedTestRepo by passing each suspend call straight to the Retrofit service and returning
 * its raw Response. getServersPremium uses the plain servers endpoint.
 */
package speedtestdata

import com.example.safevpn.core.speedtest.domain.repository.SpeedTestRepo
import speedtestapi.SpeedTestServices

class SpeedTestApiClient(private val services: SpeedTestServices) : SpeedTestRepo {
    override suspend fun getProvider() = services.getProvider()

    override suspend fun getServersPremium() = services.getServers()
}
