/*
 * Adds XmlPullParser helpers to any class that implements this interface. These helpers walk child
 * elements and skip unknown subtrees. They also read text content and case-insensitive attributes
 * as string, int, float or boolean values, with an optional default. Each call assumes the parser
 * sits on a particular event and leaves it on another, so callers must use them in order. For
 * example, a handler called from parseElements must finish on its element's END tag.
 */
package app.xml

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import util.Preconditions
import util.StringValues

interface XmlReader {

    // Runs the handler whose name matches each child start tag; other children are skipped.
    fun XmlPullParser.parseElements(vararg pairs: Pair<String, () -> Unit>) {
        // Call this with the parser on the parent's start tag. It returns with the parser on the
        // parent's END tag, and text between children is ignored.
        while (next() != XmlPullParser.END_TAG) {
            if (isEndDocument()) {
                throw XmlPullParserException("XML END tag is missing.")
            }
            if (isStartTag()) {
                val key = name
                // Names match without regard to case. If two pairs share a name, only the first is
                // used.
                val cb = pairs.firstOrNull { key.equals(it.first, true) }
                if (cb != null) {
                    // The handler must consume its element up to and including the END tag. If it
                    // stops early, the nested end tag would end this loop too soon.
                    cb.second.invoke()
                } else {
                    skip()
                }
            }
        }
    }

    /**
     * The parser must be on a START tag; otherwise checkArgument rejects the call.
     */
    fun XmlPullParser.skip() {
        Preconditions.checkArgument(
            isStartTag(),
            "Can't skip. expected start tag."
        )
        skipToEndTag()
    }

    /**
     * Skip to end of subtree, leaving parser on END tag.
     *
     * @throws XmlPullParserException if the document ends first.
     */
    fun XmlPullParser.skipToEndTag() {
        // For example, starting on <a> in <a><b/></a>: <b> raises the level to 2, </b> lowers it
        // to 1, and </a> lowers it to 0 and stops.
        var nestedLevel = 1
        while (nestedLevel != 0) {
            next()
            if (isEndDocument() && nestedLevel > 0) {
                throw XmlPullParserException("XML END tag is missing.")
            } else if (isStartTag()) {
                nestedLevel++
            } else if (isEndTag()) {
                nestedLevel--
            }
        }
    }

    /**
     * Call this on a start tag. For a text-only element, it returns the normalized text and leaves
     * the parser on the END tag. For an empty element, it returns null and leaves the parser on
     * that END tag.
     */
    fun XmlPullParser.getContent(): String? {
        var result: String? = null
        if (next() == XmlPullParser.TEXT) {
            result = StringValues.normalize(text)
            // nextTag skips whitespace and stops on the next tag. When only text precedes it, that
            // tag is this element's END tag.
            nextTag()
        }
        return result
    }

    /**
     * Uses the first attribute whose name matches without regard to case, and returns null when
     * none matches.
     */
    fun XmlPullParser.getStringAttributeValue(attributeName: String): String? {
        for (i in 0 until attributeCount) {
            if (getAttributeName(i).equals(attributeName, true)) {
                return StringValues.normalize(getAttributeValue(i))
            }
        }
        return null
    }

    fun XmlPullParser.getStringAttributeValue(
        attributeName: String,
        fallback: String
    ): String {
        return getStringAttributeValue(attributeName) ?: fallback
    }

    /**
     * A value that is not an integer, such as "1.5", gives null, the same as a missing attribute.
     */
    fun XmlPullParser.getIntegerAttributeValue(attributeName: String): Int? {
        return getStringAttributeValue(attributeName)?.toIntOrNull()
    }

    fun XmlPullParser.getIntegerAttributeValue(attributeName: String, defaultValue: Int): Int {
        return getIntegerAttributeValue(attributeName) ?: defaultValue
    }

    fun XmlPullParser.getFloatAttributeValue(attributeName: String): Float? {
        return getStringAttributeValue(attributeName)?.toFloatOrNull()
    }

    fun XmlPullParser.getFloatAttributeValue(attributeName: String, defaultValue: Float): Float {
        return getFloatAttributeValue(attributeName) ?: defaultValue
    }

    /**
     * "TRUE" or "false" are read in any case. "2" gives true, while "0" and "-3" give false. "yes"
     * gives null, so the default-taking overload falls back.
     */
    fun XmlPullParser.getBooleanAttributeValue(attributeName: String): Boolean? {
        return getStringAttributeValue(attributeName)?.let {
            when {
                "true".equals(it, true) -> true
                "false".equals(it, true) -> false
                else -> it.toIntOrNull()?.let { num ->
                    num > 0
                }
            }
        }
    }

    fun XmlPullParser.getBooleanAttributeValue(
        attributeName: String,
        defaultValue: Boolean
    ): Boolean {
        return getBooleanAttributeValue(attributeName) ?: defaultValue
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isEndTag(): Boolean {
        return eventType == XmlPullParser.END_TAG
    }

    fun XmlPullParser.isStartTag(): Boolean {
        return eventType == XmlPullParser.START_TAG
    }

    @Throws(XmlPullParserException::class)
    fun XmlPullParser.isEndDocument(): Boolean {
        return eventType == XmlPullParser.END_DOCUMENT
    }
}
