package com.naver.gfpsdk.internal.mediation.nda

internal object AssetRequirements {
    /**
     * The asset keys an extension ad must carry, by type, and how its required images and VAST
     * documents are requested: each image asset key maps to the requests built from it, each VAST
     * asset key to its video request options.
     */
    data class RequiredAssets(
        val texts: Set<String> = emptySet(),
        val images: Set<String> = emptySet(),
        val vasts: Set<String> = emptySet(),
        val properties: Set<String> = emptySet(),
        val imageRequirements: Map<String, List<ImageRequestBuilder>> = emptyMap(),
        val vastRequirements: Map<String, VideoRequestOptions> = emptyMap(),
    )
}
