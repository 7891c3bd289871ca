/*
 * View binding whose getRoot returns the ConstraintLayout stored in its private rootView field.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewShoppingCardMediumBinding implements ViewBinding {

    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
