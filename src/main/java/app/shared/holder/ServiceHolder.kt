package app.shared.holder

import com.quavalio.podbbang.module.network.ApiClient

/**
 * 강한 참조로 서비스 인스턴스를 유지하는 헬퍼
 */
internal class ServiceHolder {
    /**
     * Kept in a field so the service stays reachable while this holder lives.
     */
    private val service = ApiClient.getDbService()
}
