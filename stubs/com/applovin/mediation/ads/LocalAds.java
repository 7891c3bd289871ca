// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): what the local "network" serves. An ad
// is a plain placeholder view (one solid shape with the word "Ad"); a setting makes the next load
// fail, so that the callers' retry paths run.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

public final class LocalAds {

    /** Stand-in setting: the next load of any ad fails with "no fill". */
    public static boolean failNextLoad;
    /** Revenue, in USD, that each shown ad pays. */
    public static double revenuePerAd = 0.002;

    private LocalAds() {
    }

    static MaxError loadError() {
        if (!failNextLoad) {
            return null;
        }
        failNextLoad = false;
        return new MaxError() {
            @Override
            public int getCode() {
                return 204;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
    }

    static MaxAd ad(String adUnitId, long latencyMillis) {
        return new MaxAd() {
            @Override
            public MaxAdWaterfallInfo getWaterfall() {
                return new MaxAdWaterfallInfo() {
                    @Override
                    public String getName() {
                        return "Local";
                    }

                    @Override
                    public long getLatencyMillis() {
                        return latencyMillis;
                    }
                };
            }

            @Override
            public double getRevenue() {
                return revenuePerAd;
            }

            @Override
            public String getNetworkName() {
                return "Local";
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getPlacement() {
                return null;
            }
        };
    }

    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xff, 0xd5, 0x4f));
        return view;
    }
}
