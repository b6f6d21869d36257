package com.eldanex.player;

/**
 * Waits until the GL thread has finished, then stops and releases the player so native resources
 * are not freed while rendering.
 */
class StopWaiter implements Runnable {
    final StreamingPlayer player;

    StopWaiter(StreamingPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        int i = 0;
        while (true) {
           // Waits only while a view's GL thread is still rendering; if that thread never sets the
           // flag, this loop never ends. i counts elapsed ms but is unused.
           if( !player.surfaceThreadIsStop && player.m_videoView != null){
               i = i+10; 
               try {
                  Thread.sleep(10);
                  player.log("[player] waiting to stop!");
                   
                } catch (InterruptedException e) {
                     e.printStackTrace();
                   }

            }
            else {
                break;
            }
      }
        player.log("forceStop" + "[threadName]:" +Thread.currentThread().getName());
        // stop() runs before release() because release clears the callback and frees native state
        // that _stop still uses.
        player.stop();
        player.release();
        
    }
}
