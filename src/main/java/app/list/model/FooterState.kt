/*
 * Lists the three states a list footer can be in: done, loading or error.
 */
package app.list.model

enum class FooterState {
    DONE, LOADING, ERROR
}
