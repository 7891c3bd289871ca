/*
 * View binding whose getRoot hands back the ShimmerLayout held in the rootView field.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import androidx.viewbinding.ViewBinding;

import ru.evtatia.sdk.gui.widget.ShimmerLayout;

public final class ViewShoppingCardShimmerSmallBinding implements ViewBinding {

    private ShimmerLayout rootView;

    @Override
    public ShimmerLayout getRoot() {
        return rootView;
    }
}
