/*
 * Holds the settings for error reports, with extras empty and the endpoint preset by default.
 */
package app.logging

data class NeloReportOptions(
    val neloTextToken: String,
    val projectVersion: String,
    val basePackages: Set<String>,
    val extras: Map<String, String> = emptyMap(),
    val neloUrl: String = "https://nelo2-col.navercorp.com/_store",
)
