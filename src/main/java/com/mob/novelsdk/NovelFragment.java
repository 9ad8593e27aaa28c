/*
 * Shows the novel reader in a fragment once NovelSdk is ready, with a tap-to-retry error view.
 * onCreateView builds a FrameLayout, adds the hidden error view, then calls loadNovel, which waits
 * on NovelSdk.runWhenReady. On success it adds an EntryView and forwards gold rewards to the
 * RewardListener; on failure or an empty by-app id it shows a message instead. Fragment has no key
 * callback of its own, so the host must forward key events to onKeyDown.
 */
package com.mob.novelsdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.BYListener;
import com.mellalix.novelsdk.EntryView;

public class NovelFragment extends Fragment {

    public FrameLayout container;
    public EntryView entryView;
    public View errorView;
    public TextView errorText;
    public RewardListener rewardListener;

    public static NovelFragment newInstance() {
        return new NovelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The container must exist before loadNovel, since the success path adds the EntryView
        // into it.
        container = new FrameLayout(getContext());
        // Added first, so an EntryView added later is drawn above it in the FrameLayout.
        addErrorView(container);
        loadNovel();
        return container;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back quits the reader only when EntryView did not consume the key itself; returning
            // true then tells the host the key was handled.
            if (entryView != null && !entryView.onKeyDown(keyCode, event) && keyCode == KeyEvent.KEYCODE_BACK) {
                entryView.quit();
                return true;
            }
        }
        // A missing reader, a non-down action, a consumed key or any other key all return false.
        return false;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public final void loadNovel() {
        NovelSdk.getInstance().runWhenReady(getActivity(),
                new Runnable() {
                    @Override
                    public void run() {
                        // Read only after params have arrived; an empty by-app id means no reader
                        // is created and the no-permission message shows.
                        if (TextUtils.isEmpty(
                                NovelSdk.getInstance().requireConfig().getParams().getByAppId())) {
                            showErrorMessage("未开通权限");
                            return;
                        }
                        entryView = new EntryView(getContext(), null);
                        container.addView(entryView);

                        // Gold is forwarded only while rewardListener is set, passing the book id
                        // first and the float amount second.
                        BYConfig.setListener(new BYListener() {
                            @Override
                            public void onObtainGold(float gold, String bookId) {
                                if (rewardListener != null) {
                                    rewardListener.onReward(bookId, gold);
                                }
                            }
                        });
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        showErrorMessage("初始化失败，请稍后重试");
                    }
                });
    }

    public final void addErrorView(ViewGroup parent) {
        // Inflated with attachToRoot false so it can be added by hand below, and hidden until
        // showErrorMessage.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.bnv_view_error, parent, false);
        errorText = errorView.findViewById(R.id.bnv_error_tip);
        errorView.setVisibility(View.GONE);
        parent.addView(errorView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the whole load; nothing here hides the error view again before or after
                // the retry.
                loadNovel();
            }
        });
    }

    /**
     * Needs addErrorView to have run first, since errorText and errorView are set there.
     */
    public final void showErrorMessage(String msg) {
        errorText.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the book id and gold amount from each onObtainGold callback.
     */
    public interface RewardListener {
        void onReward(String bookId, float gold);
    }
}
