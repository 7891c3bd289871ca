/*
 * Binds the progress dialog layout. bind finds a TextSwitcher, a ProgressBar and a
 * ResultAnimationView by id under the root and stores them in final fields with the LinearLayout
 * root. inflate builds the view from R.layout.progress_dialog and then calls bind. The constructor
 * is private and only bind calls it, so every instance holds all three child views non-null.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.evtatia.sdk.gui.gui.R;
import ru.evtatia.sdk.gui.view.ResultAnimationView;

public final class ProgressDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    private ProgressDialogBinding(LinearLayout rootView, TextSwitcher switcher,
                                  ProgressBar progressBar, ResultAnimationView resultView) {
        this.rootView = rootView;
        this.switcher = switcher;
        this.progressBar = progressBar;
        this.resultView = resultView;
    }

    public final TextSwitcher switcher;

    public final ProgressBar progressBar;

    public final ResultAnimationView resultView;

    /**
     * Looks the views up in a fixed order: switcher, then progressBar, then resultView. The id
     * variable always holds the last id tried, so a missing progressBar is reported as
     * R.id.progressBar. The root is cast to LinearLayout, so a root of any other type throws
     * ClassCastException.
     */
    public static ProgressDialogBinding bind(View rootView) {
        int id = R.id.switcher;
        TextSwitcher switcher = (TextSwitcher) ViewBindings.findChildViewById(rootView, id);
        if (switcher != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.resultView;
                ResultAnimationView resultView = (ResultAnimationView) ViewBindings.findChildViewById(rootView, id);
                if (resultView != null) {
                    return new ProgressDialogBinding((LinearLayout) rootView, switcher, progressBar, resultView);
                }
            }
        }
        // Reached only when a lookup returned null; the message names the missing resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ProgressDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the view is added only once, by addView below; passing
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
