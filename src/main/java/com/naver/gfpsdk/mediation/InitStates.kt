package com.naver.gfpsdk.mediation

import app.ads.InitState

/** A network initializer's state as its provider configuration reports it. */
internal val InitState.initializationStatus: ProviderConfiguration.InitializationStatus
    get() = when (this) {
        InitState.SUCCESS -> ProviderConfiguration.InitializationStatus.INITIALIZED
        InitState.INITIALIZING -> ProviderConfiguration.InitializationStatus.INITIALIZING
        else -> ProviderConfiguration.InitializationStatus.NOT_INITIALIZE_YET
    }
