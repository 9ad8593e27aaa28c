package com.pelridex.sdk.ad.video;

import android.media.MediaPlayer;

import com.pelridex.sdk.R;

final class RewardVideoActivity$9 implements android.media.MediaPlayer.OnPreparedListener
{

    final RewardVideoActivity this$0;

    public final void onPrepared(MediaPlayer mediaplayer)
    {
        // Clears every pending handler task, both callbacks and messages, once the video is ready.
        this$0.handler.removeCallbacksAndMessages(null);
        if(this$0.loadingView.getVisibility() == 0)
        {
            this$0.loadingView.setVisibility(8);
        }
        if(this$0.mediaController != null)
        {
            this$0.mediaController.start();
            // Only runs when the media controller exists.
            RewardVideoActivity.access$4400(this$0);
        }
        // The icon follows the muted flag each time the player finishes preparing.
        if(this$0.muted)
        {
            this$0.muteButton.setImageResource(R.mipmap.ad_video_mute_off);
            return;
        } else
        {
            this$0.muteButton.setImageResource(R.mipmap.ad_video_mute_on);
            return;
        }
    }

    RewardVideoActivity$9(RewardVideoActivity rewardvideoactivity)
    {
        this$0 = rewardvideoactivity;
    }
}
