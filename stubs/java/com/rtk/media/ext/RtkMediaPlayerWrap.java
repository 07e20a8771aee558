// Stand-in for the Realtek media player of the box (com.rtk.media.ext.RtkMediaPlayerWrap), a
// MediaPlayer that plays through the chosen Realtek player type; this machine has only the
// platform player, which it is.
package com.rtk.media.ext;

import android.media.MediaPlayer;

public class RtkMediaPlayerWrap extends MediaPlayer {

    public RtkMediaPlayerWrap(int playerType) {
        super();
    }
}
