/*
 * Builds a titled field selector by inflating a FieldSelectorBinding2 layout into itself and
 * copying its children into public fields. The constructor hides the selector's icon frame and
 * applies text styles to the title and selector text, so it must assign the fields before using
 * them. Getters and setters expose the children afterwards.
 */
package app.enroll.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.style.ViewStyler;
import com.dalrotia.mdp.androidLibs.binding.FieldSelectorBinding2;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;

/**
 * Field Selection view layout
 */
public final class FieldSelectorLayout extends ConstraintLayout {
    private FieldSelectorBinding2 binding;
    public ConstraintLayout selectorHolder;
    /**
     * Kept for applyInputStyles, which styles text with it.
     */
    private Context context;
    public TextView selectorTitle;
    public FieldSelector selectorView;
    public FieldSelectorLayout(Context context) {
        super(context);
        this.context = context;
        // Inflating with attachToParent true adds the layout as a child of this view.
        FieldSelectorBinding2 binding = FieldSelectorBinding2.inflate(LayoutInflater.from(context), this, true);
        this.binding = binding;
        ConstraintLayout constraintLayout = this.binding.selectorHolder;
        setSelectorHolder(constraintLayout);
        TextView textView = this.binding.selectorTitle;
        setSelectorTitle(textView);
        FieldSelector fieldSelector = this.binding.selectorView;
        setSelectorView(fieldSelector);
        // GONE removes the icon frame and its space; this needs setSelectorView to have run first.
        getSelectorView().getFieldSelectorIconFrame().setVisibility(View.GONE);
        applyInputStyles();
    }

    private void applyInputStyles() {
        ViewStyler.applyTextStyle(getSelectorTitle(), "inputTextTitle", context);
        ViewStyler.applyTextStyle(getSelectorView().getFieldSelectorText(), "inputText", context);
    }

    public final FieldSelectorBinding2 getBinding() {
        return this.binding;
    }

    public ConstraintLayout getSelectorHolder() {
        return this.selectorHolder;
    }

    public TextView getSelectorTitle() {
        return this.selectorTitle;
    }

    public FieldSelector getSelectorView() {
        return this.selectorView;
    }

    public final void setBinding(FieldSelectorBinding2 fieldSelectorBinding) {
        this.binding = fieldSelectorBinding;
    }

    public void setSelectorHolder(ConstraintLayout constraintLayout) {
        this.selectorHolder = constraintLayout;
    }

    public void setSelectorTitle(TextView textView) {
        this.selectorTitle = textView;
    }

    /**
     * Reassigns only; a selector set later keeps its icon frame and is not restyled.
     */
    public void setSelectorView(FieldSelector fieldSelector) {
        this.selectorView = fieldSelector;
    }
}
