/*
 * Turns an input into an Intent and a result code plus Intent into an output; b returns null
 * unless overridden.
 */
package j

import android.content.Context
import android.content.Intent
import h0.T_2

abstract class a_2() {
    abstract fun a(context: Context, input: Any?): Intent

    open fun b(
        context: Context,
        input: Any?
    ): T_2? = null

    abstract fun c(resultCode: Int, intent: Intent?): Any
}
