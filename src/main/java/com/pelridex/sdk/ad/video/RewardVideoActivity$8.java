package com.pelridex.sdk.ad.video;

import android.view.View;

import com.pelridex.sdk.R;
import com.pelridex.sdk.ad.tracker.AdTracker;
import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.sdk.ad.widget.ConfirmDialog;

final class RewardVideoActivity$8 implements android.view.View.OnClickListener
{

    final RewardVideoActivity this$0;

    /**
     * 点击跳过按钮 切换状态并且弹窗 播放时和停止时都要去判断
     * @param view 点击view
     */
    public final void onClick(View view)
    {
        // Playback is halted before the dialog so the ad does not run behind it.
        if(this$0.videoView != null)
        {
            int i = this$0.videoView.getCurrentState();
            // 3: 播放中
            if(i == 3)
            {
                try
                {
                    this$0.videoView.pause();
                }
                    catch(Exception expcetion) { }
                if(this$0.mediaController != null)
                {
                    this$0.mediaController.pause();
                }
            } else
            {
                try
                {
                    this$0.videoView.stopPlayback();
                }
                    catch(Exception exception1) { }
                if(this$0.mediaController != null)
                {
                    this$0.mediaController.pause();
                }
            }
        }
        // Set before the dialog and cleared by both callbacks, so it stays true only while the
        // dialog is open.
        this$0.skipping = true;
        ConfirmDialog.show(this$0, this$0.getString(R.string.ad_video_jump_hint), this$0.getString(R.string.ad_video_jump_confirm), this$0.getString(R.string.ad_video_jump_cancel), new ConfirmDialog.Callback()
        {
            @Override
            public final void onCancel()
            {
                if(this$0.videoView != null)
                {
                    int i = this$0.videoView.getCurrentState();
                    // 4: 已暂停
                    if(i == 4)
                    {
                        try
                        {
                            this$0.videoView.resume();
                        }
                            catch(Exception exception2) { }
                        if(this$0.mediaController != null)
                        {
                            this$0.mediaController.resume();
                        }
                    } else
                    {
                        if(this$0.mediaController != null)
                        {
                            this$0.mediaController.resume();
                        }
                        try
                        {
                            this$0.videoView.start();
                        }
                            catch(Exception exception3) { }
                    }
                }
                // Cleared even when videoView is null, so skipping never stays stuck.
                this$0.skipping = false;
            }

            @Override
            public final void onConfirm()
            {
                try
                {
                    // No null check here; any exception, including from a null videoView, is
                    // swallowed.
                    this$0.videoView.stopPlayback();
                }
                    catch(Exception exception3) { }
                if(this$0.mediaController != null)
                {
                    this$0.mediaController.cancel();
                }
                RewardVideoActivity.access$6500(this$0);
                this$0.skipping = false;
                // finishVideo runs only after skipping is cleared and playback is stopped; the
                // skip event is reported last.
                this$0.finishVideo();
                ReportHandler.onEvent("ad_skip", AdTracker.buildParams(this$0.adInfo));
            }
        });
    }

    RewardVideoActivity$8(RewardVideoActivity rewardvideoactivity)
    {
        this$0 = rewardvideoactivity;
    }
}
