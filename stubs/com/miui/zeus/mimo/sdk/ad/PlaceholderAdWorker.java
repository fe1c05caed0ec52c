// Plain stand-in for the Mimo ad SDK (not served, and an ad service): an ad worker whose loads
// finish later on the main looper and whose ads are plain placeholder views. A banner is shown in
// its container; an interstitial covers its container until tapped; a reward video plays through.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

class PlaceholderAdWorker implements IAdWorker, IRewardVideoAdWorker {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private final AdType type;
    private MimoAdListener listener;
    private boolean ready;
    private View adView;
    /** Counts recycles, so that a load that was recycled meanwhile neither finishes nor shows. */
    private int recycles;

    PlaceholderAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(String positionId) {
        load(false);
    }

    @Override
    public void load() {
        load(false);
    }

    @Override
    public void loadAndShow(String positionId) {
        load(true);
    }

    /**
     * Every load succeeds here, reporting one ad on the next main-looper pass with no network
     * request; the real Mimo SDK fetches ads over the network and can report onAdFailed.
     */
    private void load(final boolean thenShow) {
        final int recycle = recycles;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recycle != recycles) {
                    return;
                }
                ready = true;
                listener.onAdLoaded(1);
                if (thenShow && recycle == recycles) {
                    show();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        // A reward video plays nothing here: its present, start, complete and dismiss callbacks
        // all fire at once inside show().
        if (type == AdType.AD_REWARDED_VIDEO) {
            MimoRewardVideoListener video = (MimoRewardVideoListener) listener;
            video.onAdPresent();
            video.onVideoStart();
            video.onVideoComplete();
            video.onAdDismissed();
            return;
        }
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        if (type == AdType.AD_BANNER) {
            view.setBackgroundColor(Color.rgb(30, 90, 200));
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        } else {
            view.setBackgroundColor(Color.rgb(20, 120, 60));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView();
                    listener.onAdDismissed();
                }
            });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        adView = view;
        listener.onAdPresent();
    }

    @Override
    public void recycle() {
        recycles++;
        ready = false;
        removeView();
    }

    private void removeView() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
    }
}
