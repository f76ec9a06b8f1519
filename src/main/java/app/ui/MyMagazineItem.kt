/*
 * Row data for MyMagazineAdapter. magazineId is optional and defaults to null.
 */
package app.ui

data class MyMagazineItem(
    val id: String,
    val title: String,
    val image: String,
    val subtitle: String,
    val magazineId: String? = null
)
