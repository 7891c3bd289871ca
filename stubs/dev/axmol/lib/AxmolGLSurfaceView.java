// Stand-in for the Axmol engine's GL view: a plain solid view where the game would render.
package dev.axmol.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AxmolGLSurfaceView extends View {

    private boolean multipleTouchEnabled = true;

    public AxmolGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x5f));
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return multipleTouchEnabled;
    }
}
