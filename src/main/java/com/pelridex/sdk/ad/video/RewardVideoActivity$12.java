package com.pelridex.sdk.ad.video;

import com.pelridex.sdk.R;
import com.pelridex.sdk.ad.widget.AdCountDownTimer;

final class RewardVideoActivity$12 extends AdCountDownTimer
{

    final RewardVideoActivity this$0;
    final int val$adDuration;
    final String val$url;

    @Override
    public final void onFinish()
    {
        // Runs whether or not the video has completed; playback is stopped only when it has not.
        RewardVideoActivity.access$3700(this$0, val$url);
        if(!this$0.completed)
        {
            try
            {
                this$0.videoView.stopPlayback();
                return;
            }
            catch(Exception exception) { return; }
        }
    }

    @Override
    public final void onTick(long l)
    {
        // No text is updated once the time is up.
        if(this$0.isTimeUp())
        {
            return;
        }
        String s = String.format(this$0.getString(R.string.red_packet_dialog_timer), new Object[] {
            Long.valueOf(l / 1000L)
        });
        this$0.countdownText.setText(s);
        // Reads only the first asset, so assets must be non-empty.
        int rewardTime = this$0.adInfo.admNative.assets.get(0).rewardClosableTime;
        // 倒计时剩余秒数到达配置的时间点时触发
        if(rewardTime > 0 && l / 1000L == (long)(val$adDuration - rewardTime / 1000))
        {
            this$0.handler.post(new Runnable()
            {

                final RewardVideoActivity$12 this$1;

                public final void run()
                {
                    RewardVideoActivity.access$5000(this$1.this$0);
                }

            
            {
                this$1 = RewardVideoActivity$12.this;
            }
            });
        }
    }

    RewardVideoActivity$12(RewardVideoActivity rewardvideoactivity, long l, int i, String s)
    {
        super(l);
        this$0 = rewardvideoactivity;
        val$adDuration = i;
        val$url = s;
    }
}
