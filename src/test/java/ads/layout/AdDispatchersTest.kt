package ads.layout

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdDispatchersTest {
    @Test
    fun eachScopeResolvesToItsOwnDispatcher() {
        val dispatchers = AdDispatchers.INSTANCE
        assertSame(Dispatchers.Default, dispatchers.getDefaultScope())
        assertSame(Dispatchers.IO, dispatchers.getIoScope())
        assertSame(Dispatchers.Main, dispatchers.getMainScope())
    }
}
