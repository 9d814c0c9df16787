/*
 * Describes a preset site shortcut as a display name, URL and drawable resource id; the companion
 * object holds a fixed list of them.
 */
package com.example.safevpn.data.model.search

import com.example.safevpn.R

data class WebsitesSearch(
    val name: String,
    val url: String,
    val icon: Int
) {
    companion object {
        /**
         * Eight entries in display order; the X entry uses the twitter.com URL and the ic_twitter
         * icon.
         */
        val websites = listOf(
            WebsitesSearch("YouTube", "https://www.youtube.com", R.drawable.ic_youtube),
            WebsitesSearch("Tiktok", "https://www.tiktok.com", R.drawable.ic_tiktok),
            WebsitesSearch("Instagram", "https://www.instagram.com", R.drawable.ic_instagram),
            WebsitesSearch("X", "https://www.twitter.com", R.drawable.ic_twitter),
            WebsitesSearch("IMDB", "https://www.imdb.com", R.drawable.ic_imdb),
            WebsitesSearch("DailyMotion", "https://www.dailymotion.com", R.drawable.ic_dailymotion),
            WebsitesSearch("Pinterest", "https://www.pinterest.com", R.drawable.ic_pinterest),
            WebsitesSearch("Facebook", "https://www.facebook.com", R.drawable.ic_facebook)
        )
    }
}
