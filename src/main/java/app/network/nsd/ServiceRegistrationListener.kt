/*
 * Registration listener that reports failure to NsdServiceRegistrar with the stored callback when
 * registration fails or the system registers the service under a different name; unregistration
 * events do nothing.
 */
package app.network.nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class ServiceRegistrationListener (val mServiceName: String, val callback: String):
    NsdManager.RegistrationListener {
    override fun onServiceRegistered(NsdServiceInfo: NsdServiceInfo) {
        // NSD can rename a service on a name conflict, and that rename counts as a failure here.
        if(mServiceName != NsdServiceInfo.serviceName){
            NsdServiceRegistrar.handleRegistrationFailure(callback)
        }
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        NsdServiceRegistrar.handleRegistrationFailure(callback)
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {

    }

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {

    }
}
