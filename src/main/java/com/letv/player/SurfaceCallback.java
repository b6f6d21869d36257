/*
 * Surface lifecycle callback that a BasePlayer holds through setSurfaceCallback, with ready,
 * started and finished events.
 */
package com.letv.player;

public interface SurfaceCallback
{
  void onFinished();

  void onReady();

  void onStarted();
}
