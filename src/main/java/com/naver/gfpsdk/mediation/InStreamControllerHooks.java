package com.naver.gfpsdk.mediation;

/**
 * 인스트림 비디오 플레이어 컨트롤러용 라이프사이클 훅.
 * 각 메서드는 아무 동작도 하지 않습니다.
 */
public final class InStreamControllerHooks {

    /**
     * Arguments are never read, so a null controller is accepted.
     */
    public static void onStart(InStreamVideoPlayerController vpc) {
    }

    public static void onPause(InStreamVideoPlayerController vpc) {
    }

    public static void onResume(InStreamVideoPlayerController vpc) {
    }

    public static void onStop(InStreamVideoPlayerController vpc) {
    }
}
