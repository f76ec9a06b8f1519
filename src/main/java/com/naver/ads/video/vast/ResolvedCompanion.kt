/*
 * Describes a resolved companion creative: its size, an optional rendering mode and an optional
 * required type, with each enum parsed from text by a case-insensitive name lookup that yields
 * null when nothing matches.
 */
package com.naver.ads.video.vast

import tracking.Trackable

interface ResolvedCompanion : ResolvedCreative, Trackable {
    val width: Int
    val height: Int
    val renderingMode: RenderingMode?
    val required: RequiredType?

    enum class RequiredType {
        ALL,
        ANY,
        NONE;

        companion object {
            fun fromString(value: String?): RequiredType? {
                // Compares each constant name with the value ignoring case, so "any" gives ANY; a
                // null or unknown value returns null.
                return values().find { it.name.equals(value, true) }
            }
        }
    }

    enum class RenderingMode {
        DEFAULT,
        END_CARD,
        CONCURRENT;

        companion object {
            fun fromString(value: String?): RenderingMode? {
                // Same lenient lookup as RequiredType.fromString, with hyphens read as underscores.
                return values().find { it.name.equals(value?.replace('-', '_'), true) }
            }
        }
    }
}
