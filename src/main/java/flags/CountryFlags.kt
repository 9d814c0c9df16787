package flags

import java.util.Locale

/** Flag images by country name, the same slug rule as the home screen's selected-server flag. */
object CountryFlags {

    /** "United States" gives .../united-states-of-america/flag-square-250.png. */
    fun flagUrl(country: String?): String {
        val slug = country?.lowercase(Locale.ROOT)?.replace(" ", "-")?.replace("united-states", "united-states-of-america")
        return "https://cdn.countryflags.com/thumbs/$slug/flag-square-250.png"
    }
}
