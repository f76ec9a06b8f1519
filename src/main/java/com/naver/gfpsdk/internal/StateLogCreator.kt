package com.naver.gfpsdk.internal

import com.naver.gfpsdk.GfpError

/**
 * Builds the state logs of one ad request: the mediation processor's own steps (ad call, its
 * response, each adapter pick, mediation errors) and the states each adapter goes through. Every
 * log keeps its state name and the time it was made.
 */
object StateLogCreator {

    open class StateLog(val state: String) {
        val time: Long = System.currentTimeMillis()
    }

    /** A state of one adapter, named by the adapter class. */
    open class AdapterStateLog(state: String, val adapterName: String) : StateLog(state)

    /** An adapter's error state. */
    class AdapterErrorStateLog(state: String, adapterName: String, val error: GfpError) :
        AdapterStateLog(state, adapterName)

    /** An error of the mediation itself, not of one adapter. */
    class ErrorStateLog(state: String, val error: GfpError?) : StateLog(state)

    class RequestedAdCallLog(val parameter: Map<String, String>, val adapterCandidates: List<String>) :
        StateLog("REQUESTED_AD_CALL")

    class ReceivedAdCallResponseLog(val requestId: String?) : StateLog("RECEIVED_AD_CALL_RESPONSE")

    class TriedToPickAdapterLog(val adProviderName: String) : StateLog("TRIED_TO_PICK_ADAPTER")

    @JvmStatic
    fun createStateLog(state: String, adapterName: String): StateLog = AdapterStateLog(state, adapterName)

    @JvmStatic
    fun createErrorStateLog(state: String, adapterName: String, error: GfpError): StateLog =
        AdapterErrorStateLog(state, adapterName, error)

    @JvmStatic
    fun createErrorStateLog(state: String, error: GfpError?): StateLog = ErrorStateLog(state, error)

    @JvmStatic
    fun createRequestedAdCallLog(parameter: Map<String, String>, adapterCandidates: Set<Class<*>>): StateLog =
        RequestedAdCallLog(parameter, adapterCandidates.map { it.simpleName })

    internal fun createReceivedAdCallResponseLog(adCallResponse: AdCallResponse): StateLog =
        ReceivedAdCallResponseLog(adCallResponse.requestId)

    internal fun createTriedToPickAdapterLog(ad: Ad2): StateLog = TriedToPickAdapterLog(ad.adProviderName)
}
