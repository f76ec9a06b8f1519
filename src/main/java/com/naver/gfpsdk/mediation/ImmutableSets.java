package com.naver.gfpsdk.mediation;

import java.util.Set;

/**
 * 두 요소로 이루어진 수정 불가능한 집합을 만드는 유틸리티 클래스.
 */
public final class ImmutableSets {

    /**
     * 주어진 두 요소로 수정 불가능한 집합을 반환합니다.
     *
     * @param first  첫 번째 요소
     * @param second 두 번째 요소
     */
    @SuppressWarnings("unchecked")
    public static <E> Set<E> of(E first, E second) {
        // Throws as fromArray does: on a null element, or when both elements are equal.
        return ImmutableSetArrays.fromArray((E[]) new Object[] {first, second});
    }
}
