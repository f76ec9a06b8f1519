package com.naver.gfpsdk.internal

/**
 * A provider's finer render type within its render type; NONE for providers without one.
 */
enum class SubRenderType { NONE }
