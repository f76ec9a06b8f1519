package com.naver.gfpsdk.internal.bugcatcher

import org.json.JSONObject

/**
 * An SDK fault report, sent to the ad server as JSON.
 */
class BugCatcherEvent(val payload: JSONObject)
