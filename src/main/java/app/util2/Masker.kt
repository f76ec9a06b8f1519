/*
 * Masks text for display by keeping the first visibleLength characters and appending a fixed star
 * pattern that does not follow the hidden length, e.g. maskText("abcdefgh", 3) gives "abc* * * *
 * *".
 */
package app.util2

object Masker {
    fun maskText(text: String, visibleLength: Int): String {
        if (text.length <= visibleLength) {
            return text
        }

        val masked = StringBuilder()
        masked.append(text.substring(0, visibleLength))

        if (text.length < 10) {
            masked.append("* * * * *")
        } else {
            masked.append("* * * * * * * *")
        }

        return masked.toString()
    }
}
