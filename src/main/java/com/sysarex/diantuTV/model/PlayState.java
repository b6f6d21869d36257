/*
 * Pairs a MediaPlayer with the ImageView shown for its playing state.
 */
package com.sysarex.diantuTV.model;

import android.media.MediaPlayer;
import android.widget.ImageView;

public class PlayState {
	
	public MediaPlayer mediaPlayer;
	
	public ImageView play_img;
}
