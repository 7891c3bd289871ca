// Stand-in for the Axmol engine's activity (the engine is a host that can't be had here): it
// lays out a plain surface view where the engine would render and registers itself with AxmolEngine.
package dev.axmol.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AxmolActivity extends Activity {

    private AxmolGLSurfaceView glSurfaceView;

    public void setEnableVirtualButton(boolean value) {
    }

    public AxmolGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxmolEngine.init(this);
        FrameLayout frameLayout = new FrameLayout(this);
        glSurfaceView = new AxmolGLSurfaceView(this);
        frameLayout.addView(glSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);
    }
}
