/*
 * A mutable record that ties an episode id to its download id, state and progress.
 */
package app.download.state

data class DownloadStateData(var episodeId : String, var downloadId : Int, var state : Int, var progress : Int)
