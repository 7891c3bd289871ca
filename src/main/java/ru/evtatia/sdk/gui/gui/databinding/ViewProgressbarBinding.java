/*
 * View binding whose getRoot hands back the ProgressBar stored in rootView.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

public final class ViewProgressbarBinding implements ViewBinding {

    private ProgressBar rootView;

    @Override
    public ProgressBar getRoot() {
        return rootView;
    }
}
