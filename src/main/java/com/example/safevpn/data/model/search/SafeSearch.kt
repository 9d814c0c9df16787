/*
 * Room row for a saved site, holding its name, URL, position and timestamp; the bitmap thumbnail
 * is memory-only.
 */
package com.example.safevpn.data.model.search

import android.graphics.Bitmap
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "safe_search")
data class SafeSearch(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    val name: String,
    val url: String,
    val position: Int,
    val timeStamp: Long,
    @Ignore
    var thumbnail: Bitmap? = null
) {
    /**
     * Gives Room a constructor without the ignored thumbnail; the null id lets autoGenerate assign
     * the key.
     */
    constructor(name: String, url: String, position: Int, timeStamp: Long) : this(null, name, url, position, timeStamp, null)
}
