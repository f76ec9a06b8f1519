package com.quavalio.podbbang.core.event

/**
 * An event the app posts on its global streams (see ErrorLogManager).
 */
interface AppEvent
