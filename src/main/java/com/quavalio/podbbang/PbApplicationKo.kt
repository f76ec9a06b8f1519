/*
 * Application subclass that, on creation, subscribes to the error log event stream and registers
 * itself with the process lifecycle so that app-wide start and stop are logged. onCreate runs the
 * parent setup first, then starts the error subscription, then adds the observer. The returned
 * subscription is not stored anywhere.
 */
package com.quavalio.podbbang

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.quavalio.podbbang.core.event.manager.ErrorLogManager
import com.quavalio.podbbang.core.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Application 클래스입니다.
 *
 * 일반적인 용도로는
 * - 전역 이벤트 핸들러 등록
 * - 백그라운드 여부 감지 (onAppBackground/Foreground)
 * 등이 있습니다.
 */
class PbApplicationKo: PbApplication(), LifecycleObserver{

    @SuppressLint("CheckResult")
    private fun setupErrorHandler() {
        // Events are delivered on the main thread and passed to EmptyConsumer, which ignores each
        // one.
        ErrorLogManager.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmptyConsumer)
    }

    /**
     * ON_STOP of the process lifecycle fires when the app as a whole goes to the background, not
     * when a single activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        Logger.log("onAppBackground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground(){
        Logger.log("onAppForeground")
    }

    override fun onCreate() {
        super.onCreate()
        setupErrorHandler()
        // Registering with ProcessLifecycleOwner rather than with an activity makes the two
        // annotated methods fire for the whole app.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

}
