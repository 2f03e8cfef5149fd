// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: a blank banner view
// whose every request is filled at once, without network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public final AdSize adSize;
    private AdListener listener;

    /**
     * placementId is ignored here, whereas the real SDK uses it to choose the ad to request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /**
     * As wide as its parent allows and as high as its size, like a real banner.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
