package com.naver.gfpsdk.mediation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 배열로부터 수정 불가능한 집합을 만드는 유틸리티 클래스.
 */
public final class ImmutableSetArrays {

    /**
     * 배열의 요소로 수정 불가능한 집합을 반환합니다.
     * null 요소는 NullPointerException을, 중복 요소는 IllegalArgumentException을 발생시킵니다.
     *
     * @param elements 집합에 포함할 요소들
     */
    public static <E> Set<E> fromArray(E[] elements) {
        // An empty array yields an empty set.
        Set<E> set = new HashSet<>(elements.length);
        for (E element : elements) {
            // The null check runs before the duplicate check. The returned view wraps a set that
            // nothing else references.
            if (!set.add(Objects.requireNonNull(element))) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
