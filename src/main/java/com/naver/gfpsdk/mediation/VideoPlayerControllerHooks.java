package com.naver.gfpsdk.mediation;

import java.util.List;

/**
 * 비디오 플레이어 컨트롤러용 라이프사이클 훅.
 * 각 메서드는 아무 동작도 하지 않습니다.
 */
public final class VideoPlayerControllerHooks {

    public static void attach(InStreamVideoPlayerController controller) {

    }

    /**
     * productType is a raw List, and neither it nor tag is read.
     */
    public static void attachWithTag(
            InStreamVideoPlayerController controller,
            List productType,
            String tag) {

    }
}
