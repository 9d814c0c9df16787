// Stand-in for a dependency-injection library's component types: only the members this code calls.
package component

import android.content.Context

interface ComponentDependency

class ContextComponent(val context: Context, val dependency: ComponentDependency)
