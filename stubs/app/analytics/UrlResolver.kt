// Stand-in for the OM SDK's script injector, which the vendored app.analytics copy lacks: puts a script
// into ad markup as an inline script tag, after the opening <head> (else <html>) tag, else in front.
package app.analytics

object UrlResolver {
    private val anchors = listOf(Regex("<head[^>]*>", RegexOption.IGNORE_CASE), Regex("<html[^>]*>", RegexOption.IGNORE_CASE))

    @JvmStatic
    fun resolve(script: String, html: String): String {
        require(script.isNotEmpty()) { "Script content is empty" }
        require(html.isNotEmpty()) { "HTML is empty" }
        val tag = "<script type=\"text/javascript\">$script</script>"
        val at = anchors.firstNotNullOfOrNull { it.find(html) }?.range?.last?.plus(1) ?: 0
        return html.substring(0, at) + tag + html.substring(at)
    }
}
