// Stand-in for an activity-result callback taking any result: only the members this code calls.
package activity

import androidx.activity.result.ActivityResultCallback

interface ResultCallback : ActivityResultCallback<Any?>
