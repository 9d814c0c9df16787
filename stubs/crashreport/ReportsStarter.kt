// Stand-in for the crash reporter's start-up step that sends cached reports: only the members this code calls.
package crashreport

open class ReportsStarter(@JvmField val controller: Any?)
