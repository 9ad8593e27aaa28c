/*
 * Plays the ad video named by the "video" entry of the "info" map and reports to the AdManager
 * singleton. A tap reports the click with the playback position, then opens a page or starts a
 * download. Completion reports the end and reveals the close button. Close stops playback and
 * notifies AdManager before finishing.
 */
package com.callarex.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callarex.ad.util.AdManager;
import com.pelridex.sdk.ad.widget.AdVideoView;

import java.util.HashMap;

/**
 * The built-in (fm) reward video: plays the video of the ad's map under "info"; a tap reports the
 * click and opens the ad's landing page, the end is reported, and close tells AdManager.
 */
public class VideoActivity extends Activity {
    HashMap<String, Object> info;
    AdVideoView videoView;
    TextView closeButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobad_activity_video);
        info = (HashMap<String, Object>) getIntent().getSerializableExtra("info");
        videoView = findViewById(R.id.fm_video);
        closeButton = findViewById(R.id.fm_close);
        closeButton.setText(AdManager.getInstance().getMappedText(getString(R.string.fm_close)));
        // The close button shows from the start only when AdManager's setting is exactly "yes";
        // otherwise it appears at completion.
        closeButton.setVisibility("yes".equals(AdManager.getInstance().getShowCloseWhenSlow()) ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(v -> close());
        videoView.setOnClickListener(v -> click());
        videoView.setOnCompletionListener(mp -> {
            AdManager.getInstance().completeVideo();
            closeButton.setVisibility(View.VISIBLE);
        });
        videoView.setVideoURI(Uri.parse(String.valueOf(info.get("video"))));
        videoView.start();
    }

    void click() {
        AdManager.getInstance().reportClick(info, videoView.getCurrentPosition());
        // String.valueOf turns a missing entry into "null", so an absent key never matches
        // "webview".
        if ("webview".equals(String.valueOf(info.get("open_type")))) {
            Intent page = new Intent(this, AdListActivity.class).putExtra("info", info);
            // Unless open_web is "webview", a resolvable ACTION_VIEW on weburl replaces the in-app
            // page with a browser chooser. When no app can take it, the in-app page is used.
            if (!"webview".equals(String.valueOf(info.get("open_web")))) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(info.get("weburl"))));
                if (browser.resolveActivity(getPackageManager()) != null) {
                    page = Intent.createChooser(browser, "请选择浏览器");
                }
            }
            startActivity(page);
        } else {
            // Any other open_type downloads downloadurl in the background instead of opening a
            // page.
            DownLoadService.startDownload(this, String.valueOf(info.get("downloadurl")));
        }
    }

    void close() {
        videoView.stopPlayback();
        AdManager.getInstance().notifyLandingPageClose();
        finish();
    }
}
