/*
 * Shared integer constants: display modes, a no-URL marker, the GGSPEvent codes that
 * BjnStreamingPlayer passes as the first argument to StreamingPlayerCallback.videoStatus, and
 * GGSP_STATE values.
 */
package com.eldanex.player;

public interface PlayerConstants {
    
    int DISPLAY_DEFUALT = -1;
    
    int DISPLAY_SCALE = 1;
    
    int DISPLAY_SCALE_ALL = 3;
    
    String NO_URL = "no url";
    
    /**
     * Error is the only negative event code; the other events are positive.
     */
    int GGSPEvent_Error = -1;
    
    int GGSPEvent_InitFinished = 1;
    
    int GGSPEvent_BeginBuffering = 2;
    
    int GGSPEvent_FinishBuffering = 3;
    
    int GGSPEvent_VideoDataLost = 4;
    
    int GGSPEvent_VideoReady = 5;
    
    int GGSPEvent_AudioDataLost = 6;
    
    int GGSPEvent_AudioReady = 7;
    
    int GGSPEvent_VideoStartSuccess = 8;
    
    int GGSPEvent_VideoStartFail = 9;
    
    int GGSPEvent_VideoStartToRender = 10;
    
    int GGSPEvent_Reconnect = 11;
    
    int GGSPEvent_MediaInfoGot = 14;
    
    int GGSPEvent_PauseFinished = 15;
    
    int GGSPEvent_ResumeFinished = 16;
    
    int GGSPEvent_SeekFinished = 17;
    
    int GGSPEvent_PlayEndOfFile = 18;
    
    int GGSPEvent_StopFinished = 19;
    
    int GGSPEvent_FirstRender = 99;
    
    int GGSP_STATE_DEFAULT = 0;
    
    int GGSP_STATE_INITED = 1;
    
    int GGSP_STATE_NO_PICTURES = 2;
    
    int GGSP_STATE_HAS_PICTURES = 3;
    
    int GGSP_STATE_RENDERING = 4;
    
    int GGSP_STATE_LOAD_FAILED = 5;
    
    /**
     * 已经退出房间，找不到视频了
     */
    int GGSP_STATE_NO_THIS_VIDEO = 20;
}
