/*
 * Interface whose methods take an Android Context or Activity with listener objects, covering
 * setup, banner placement into a RelativeLayout, signal requests and loading for a t6.c_2 network.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public interface f_2 {
	void a(Context context, boolean enabled, u6.b_2 listener);
	void c(Activity activity, String ccpCallback, String bannerAdUnitId);
	void b(Context context, String ccpCallback, t6.d_2 adNetworkConfig, u6.b_2 adapterListener);
	void d(Context context, RelativeLayout bannerLayout, t6.c_2 adNetwork, int position, int size, g_2 listener);
	void e(Context context, t6.c_2 adNetwork, h_2 signalsListener);
	void f(Context context, t6.c_2 adNetwork, i_2 loadListener);
}
