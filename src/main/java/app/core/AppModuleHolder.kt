package app.core

import android.content.Context

/** The application module: holds the application context that the bindings are built from. */
class AppModuleHolder {
    lateinit var context: Context
}
