/*
 * Holds display metadata for a download. Reading a lateinit field before it is set throws, while
 * subtitle and description may stay null.
 */
package app.download

open class DownloadMeta {
    companion object {}

    lateinit var id:String
    lateinit var title:String
    lateinit var coverImage:String
    lateinit var artist:String
    lateinit var source:String
    lateinit var type:String
    var subtitle: String? = null
    var description:String? = null


}
