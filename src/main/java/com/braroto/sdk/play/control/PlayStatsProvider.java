/*
 * Supplies the fields for play statistics by reading PlayController state directly: player
 * duration and position, last URL, config flags, request type, video and customer ids, definition,
 * stream id and activity id. Most getters return strings and use null for a value that is not
 * known, such as when there is no player, no config or a video id of -1. setLocation and
 * getLocation go through configPrefs rather than holding state here.
 */
package com.braroto.sdk.play.control;

import android.text.TextUtils;

import com.braroto.sdk.bi.StatsParams;

final class PlayStatsProvider implements StatsParams {

    final PlayController playController;

    PlayStatsProvider(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public String getVideoLength() {
        // Duration is capped at 6000: 7200 gives "6000" and 3000 gives "3000"; without a player
        // the result is null.
        if (playController.player != null) {
            long totalDuration = playController.player.playerGetTotalDuration();
            if (totalDuration > 6000) {
                return "6000";
            } else {
                return String.valueOf(totalDuration);
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return playController.lastUrl;
    }


    @Override
    public String getReferrer() {
        return null;
    }

    @Override
    public String getPlatform() {
        if (playController.config != null) {
            // isAp true is reported as "1" and false as "0".
            return playController.config.isAp() ? "1" : "0";
        }
        return null;
    }

    @Override
    public String getType() {
        // Only request types 0 and 1 map to a value; -1 and any other number give null.
        if (playController.requestType == -1) {
            return null;
        }

        if (playController.requestType == 0) {
            return "0";
        } else if (playController.requestType == 1) {
            return "1";
        }
        return null;
    }

    @Override
    public String getVideoType() {
        return "0";
    }

    @Override
    public String getContentId() {
        return "100";
    }

    @Override
    public String getVideoId() {
        // -1 marks an unset video id and is reported as null.
        return playController.videoId != -1 ? String.valueOf(playController.videoId) : null;
    }

    @Override
    public String getCustomerId() {
        return playController.customerId;
    }

    @Override
    public long getCurrentTime() {
        // Returns 0 without a player. With a non-empty liveId it returns wall-clock seconds;
        // otherwise it returns the player position truncated to long.
        boolean isLive = false;
        long time = 0;
        if (playController.player != null) {
            isLive = !TextUtils.isEmpty(playController.liveId);
            if (!isLive) {
                time = (long) playController.player.playerGetCurrentPosition();
            } else {
                time = System.currentTimeMillis() / 1000;
            }
        }
        return time;
    }

    @Override
    public String getLiveId() {
        return playController.config != null ? playController.config.getLiveId() : null;
    }

    @Override
    public void setLocation(String lcKey) {
        // setLocation and getLocation share the "lc_key" entry in configPrefs.
        playController.configPrefs.putString("lc_key", lcKey);
    }

    @Override
    public String getLocation() {
        return playController.configPrefs.getString("lc_key");
    }


    @Override
    public String getBlockTime() {
        // Reports the numeric playState as its decimal string.
        return String.valueOf(playController.playState);
    }

    @Override
    public String getTimeCount() {
        return String.valueOf(playController.startTime);
    }

    @Override
    public String getRate() {
        return playController.definition;
    }

    @Override
    public String getSessionId() {
        return playController.getCurrentStreamId();
    }

    @Override
    public String getZoneId() {
        return playController.mAcitvityId;
    }

    @Override
    public String getChannel() {
        // An empty customer id is reported as null rather than an empty string; getResolution
        // returns this same value.
        return !TextUtils.isEmpty(playController.customerId) ? playController.customerId : null;
    }


    @Override
    public String getResolution() {
        return getChannel();
    }
}
