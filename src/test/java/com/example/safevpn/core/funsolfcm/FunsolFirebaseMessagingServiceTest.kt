package com.example.safevpn.core.funsolfcm

import com.example.safevpn.data.Preferences.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FunsolFirebaseMessagingServiceTest {
    @Test
    fun newTokenIsStored() {
        val service = Robolectric.buildService(FunsolFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        assertEquals("token-1", SharedPreference(service).fcmToken)
    }
}
