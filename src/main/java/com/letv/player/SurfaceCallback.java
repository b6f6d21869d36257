package com.letv.player;

/**
 * Surface lifecycle notices for a player.
 */
public abstract interface SurfaceCallback
{
  public abstract void onFinished();

  public abstract void onReady();

  public abstract void onStarted();
}
