/*
 * View binding whose getRoot returns the FrameLayout kept in its rootView field.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewTopMessageContainerBinding implements ViewBinding {

    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
