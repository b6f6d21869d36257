/*
 * Runnable that switches playback to a given definition. It refreshes the BI logger's uuid with
 * the controller's context first, then calls playVideoByDefinition.
 */
package com.braroto.sdk.play.control;

class DefinitionSwitchTask implements Runnable {

    final PlayController playController;
    private final String definition;

    DefinitionSwitchTask(PlayController playController, String definition) {
        this.playController = playController;
        this.definition = definition;
    }

    @Override
    public void run() {
        playController.biLogger.refreshUuid(playController.context);
        playController.playVideoByDefinition(definition);
    }

}
