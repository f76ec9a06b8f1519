/*
 * Gson TypeToken subclass that captures ErrorApi as the target type for deserialization.
 */
package com.quavalio.podbbang.module.player

import com.google.gson.reflect.TypeToken
import com.quavalio.podbbang.module.network.data.ErrorApi

class PlayerServiceErrorTypeToken : TypeToken<ErrorApi>()
