// Stand-in for Firebase Crashlytics' settings provider: only the members this code calls.
package app.settings

interface SettingsSource
