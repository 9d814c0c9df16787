/*
 * Checks that FunctionDispatch(0) acts as a predicate that tells whether a server is
 * ServerListHolder's selected server, and that it needs both the address and the port to match.
 */
package app.servers

import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FunctionDispatchTest {
    /**
     * Puts the address and the port in their positional slots, nulls in every other slot and 0.0
     * last.
     */
    private fun server(ip: String, port: Int) = ServerData(
        null, null, null, null, null, ip, null, null, null, null, null, null, port, null,
        null, null, null, null, null, null, null, 0.0,
    )

    @After
    fun clear() {
        // The selected server is shared static state, so it is cleared after each test.
        ServerListHolder.selectedServer = null
    }

    @Test
    fun selectedServerMatchesOnlyWhenAddressAndPortAreEqual() {
        ServerListHolder.selectedServer = server("10.0.0.1", 1194)
        val isSelected = FunctionDispatch(0)
        assertEquals(true, isSelected(server("10.0.0.1", 1194)))
        assertEquals(false, isSelected(server("10.0.0.1", 443)))
        assertEquals(false, isSelected(server("10.0.0.2", 1194)))
    }
}
