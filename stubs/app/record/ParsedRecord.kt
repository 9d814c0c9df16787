// Stand-in for a crash-report library's internal record (app.record.ParsedRecord, as the decompiled
// code names it): a JSON record with a name, a message and details. Called members only.
package app.record

import org.json.JSONObject

/** Parses [json]; a key it lacks gives null (name: "record"). */
class ParsedRecord(json: String) {
    private val obj = JSONObject(json)
    val name: String = obj.optString("name", "record")
    val message: String? = if (obj.has("message")) obj.getString("message") else null
    val details: String? = if (obj.has("details")) obj.getString("details") else null

    override fun toString(): String = obj.toString()
}
