/*
 * Receives numeric status codes from a player; NativeStreamingPlayer passes 0 for both extra
 * arguments in every call.
 */
package com.letv.player;

public interface StreamingPlayerCallback
{
  void videoStatus(int status, int arg1, int arg2);
}
