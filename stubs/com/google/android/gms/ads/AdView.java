// Stand-in for the AdMob ads SDK: the banner is a solid placeholder of its size; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize size = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    /**
     * The ID is dropped here, while the real AdView throws if loadAd comes before it is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void loadAd(AdRequest request) {
    }

    // nothing was fetched, so there is nothing to release
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
