/*
 * Declares the operations a video screen uses to attach a player and anchor view, then show, hide
 * or enable its controls.
 */
package com.garrora.glo.live.media;

import android.view.View;
import android.widget.MediaController;

public interface GLOIMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void show();

    void showOnlyTop();
    
    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void showOnce(View view);
}
