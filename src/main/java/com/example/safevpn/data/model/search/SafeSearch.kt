package com.example.safevpn.data.model.search

import android.graphics.Bitmap

data class SafeSearch(
    var id: Int? = null,
    val name: String,
    val url: String,
    val position: Int,
    val timeStamp: Long,
    var thumbnail: Bitmap? = null
) {
    /**
     * Leaves id and thumbnail null; both are vars assigned afterwards.
     */
    constructor(name: String, url: String, position: Int, timeStamp: Long) : this(null, name, url, position, timeStamp, null)
}
