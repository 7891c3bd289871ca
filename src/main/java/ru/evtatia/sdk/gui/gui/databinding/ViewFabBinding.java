/*
 * View binding whose getRoot returns the Material FloatingActionButton stored as its rootView
 * field.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ViewFabBinding implements ViewBinding {

    private FloatingActionButton rootView;

    @Override
    public FloatingActionButton getRoot() {
        return rootView;
    }
}
