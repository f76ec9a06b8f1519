package com.naver.ads.video.vast

/** An icon of a linear creative (e.g. AdChoices): the program it stands for and where a click on it goes. */
interface ResolvedIcon {
    val program: String?
    val clickThroughUrlTemplate: String?
}
