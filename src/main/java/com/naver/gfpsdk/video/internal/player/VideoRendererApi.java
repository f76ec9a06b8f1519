/*
 * Declares the contract for a video player: loading a video URI, playback and mute control,
 * position, duration and volume queries, and registering listeners for playback lifecycle events.
 */
package com.naver.gfpsdk.video.internal.player;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public interface VideoRendererApi {

  void prepare(Uri videoUrl);

  void setMuted(boolean muted);

  void play();

  void pause();

  void pauseExplicit();

  void resume();

  void resumeExplicit();

  void stop();

  void release();

  void seekTo(long position);

  long getCurrentPosition();

  long getBufferedPosition();

  float getVolume();

  long getDuration();

  void addLifecycleListener(LifecycleListener lifecycleListener);

  void removeLifecycleListener(LifecycleListener lifecycleListener);

  void clearLifecycleListener();

  /**
   * Callbacks for playback events, added and removed through the methods above.
   */
  @Keep
  public interface LifecycleListener {

    void onPlay();

    void onPause();

    void onError(Exception exception);

    void onCompleted();

    void onPrepared();

    void onExplicitPause();

    void onResume();
  }
}
