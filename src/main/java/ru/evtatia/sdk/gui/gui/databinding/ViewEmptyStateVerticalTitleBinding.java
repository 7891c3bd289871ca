/*
 * View binding whose getRoot returns the LinearLayout held in its private rootView field.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewEmptyStateVerticalTitleBinding implements ViewBinding {

    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
