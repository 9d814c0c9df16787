// Stand-in for an ad SDK's label mapper: only the members this code calls.
package app.mapper

class LabelDataMapper(val labels: Map<String, String> = emptyMap())
