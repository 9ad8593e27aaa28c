/*
 * Hosts a NovelFragment in R.id.container and offers it every key press first, leaving the
 * activity's default handling for keys the fragment does not consume.
 */
package com.cyvador.novel;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.mob.novelsdk.NovelFragment;

/**
 * 小说阅读界面，通过NovelFragment显示阅读内容，并将返回键事件交给NovelFragment处理。
 */
public class NovelActivity extends AppCompatActivity {
    private NovelFragment mNovelFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel);
        mNovelFragment = NovelFragment.newInstance();
        // commitNowAllowingStateLoss attaches the fragment synchronously, so it is already in
        // place when onKeyDown forwards to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mNovelFragment).commitNowAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result means the fragment consumed the key, and the default activity handling is
        // skipped.
        if(mNovelFragment.onKeyDown(keyCode, event)){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
