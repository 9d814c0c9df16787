// Stand-in for a dependency-injection library's context holder: only the members this code calls.
package config

import android.content.Context

class ConfigHolder(val context: Context)
