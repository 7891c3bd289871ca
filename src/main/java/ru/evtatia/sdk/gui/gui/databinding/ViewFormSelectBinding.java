/*
 * View binding whose getRoot returns the plain View kept in rootView.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewFormSelectBinding implements ViewBinding {

    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
