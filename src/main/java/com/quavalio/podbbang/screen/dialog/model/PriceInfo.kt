package com.quavalio.podbbang.screen.dialog.model

/** An episode's price and the member's cash, as the buy dialog loaded them. */
data class PriceInfo(val episodeId: String, val price: String, val myCash: String)
