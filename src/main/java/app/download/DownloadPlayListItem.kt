/*
 * Names one playlist entry by cast and episode id. Both ids are mutable and take part in
 * data-class equality.
 */
package app.download

data class DownloadPlayListItem(var castId  : String, var episodeId : String) {

}
