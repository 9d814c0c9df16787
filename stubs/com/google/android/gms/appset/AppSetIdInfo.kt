// Stand-in for Play services' app set id (play-services-appset): only the members this code calls.
package com.google.android.gms.appset

class AppSetIdInfo(val id: String, val scope: Int)
