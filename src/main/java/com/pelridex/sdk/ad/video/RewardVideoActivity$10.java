package com.pelridex.sdk.ad.video;

import android.media.MediaPlayer;

final class RewardVideoActivity$10 implements android.media.MediaPlayer.OnCompletionListener
{

    final RewardVideoActivity this$0;
    final String val$url;

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        // Completion is handled with the same URL that the countdown finish uses.
        RewardVideoActivity.access$3700(this$0, val$url);
    }

    RewardVideoActivity$10(RewardVideoActivity rewardvideoactivity, String s)
    {
        this$0 = rewardvideoactivity;
        val$url = s;
    }
}
