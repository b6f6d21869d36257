/*
 * Runnable that starts the player if one exists. It then tracks a "play" event with the total
 * duration and the current position read just after play() returns.
 */
package com.braroto.sdk.play.control;

class PlayTask implements Runnable {

    final PlayController playController;

    PlayTask(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public void run() {
        if (playController.player != null) {
            playController.player.play();
            playController.statReporter.track("play", playController.player.playerGetTotalDuration(), (long) playController.player.playerGetCurrentPosition());
        }
    }

}
