/*
 * Builds a labelled selector row by inflating an AutoCompleteBinding layout into itself. The
 * constructor copies each bound child into a public field through its setter and then styles those
 * fields, so the inflate-then-assign-then-style order must stay as it is. The label and value get
 * text styles, the icon frame is hidden, the arrow gets its image and the container gets a
 * bordered background. Later callers can read or replace the child views through the getters and
 * setters.
 */
package app.enroll.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.core.style.ViewStyler;
import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.binding.AutoCompleteBinding;

/**
 * Auto Completable view layout
 * */
public final class AutoCompleteView extends ConstraintLayout {
    /**
     * Kept only so getBinding can return it; setBinding swaps this reference but leaves the public
     * view fields pointing at the old views.
     */
    private AutoCompleteBinding binding;
    public ConstraintLayout autoCompleteSelectorContainer;
    public TextView autoCompleteLabel;
    public TextView autoCompleteValue;
    public FrameLayout iconFrame1;
    public ImageView autoCompleteImage;
    public ImageView autoCompleteArrow;

    public AutoCompleteView(Context context) {
        super(context);
        // Passing this as parent with attachToParent true adds the inflated layout as a child of
        // this view, so no addView call is needed.
        AutoCompleteBinding binding = AutoCompleteBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = binding;
        ConstraintLayout constraintLayout = this.binding.autoCompleteSelectorContainer;
        setAutoCompleteSelectorContainer(constraintLayout);
        TextView textView = this.binding.autoCompleteLabel;
        setAutoCompleteLabel(textView);
        // The binding's autoCompleteView child is the one stored and styled as the value text.
        TextView textView2 = this.binding.autoCompleteView;
        setAutoCompleteValue(textView2);
        FrameLayout frameLayout = this.binding.iconFrame1;
        setIconFrame1(frameLayout);
        ImageView imageView = this.binding.autoCompleteImage;
        setAutoCompleteImage(imageView);
        ImageView imageView2 = this.binding.autoCompleteArrow;
        setAutoCompleteArrow(imageView2);
        // Must run last, because styleViews reads every child through the getters and they are
        // null until the setters above have run.
        styleViews();
    }


    /**
     * Setting the style for different views
     * **/
    private void styleViews() {
        ViewStyler.applyTextStyle(getAutoCompleteLabel(), "inputTextTitle", getContext());
        ViewStyler.applyTextStyle(getAutoCompleteValue(), "inputText", getContext());
        // INVISIBLE hides the icon frame but keeps its space in the layout, unlike GONE.
        getIconFrame1().setVisibility(View.INVISIBLE);
        getAutoCompleteArrow().setImageResource(Strings.arrowIcon);
        // Replaces the container's background with a ButtonBackground built from named style keys.
        getAutoCompleteSelectorContainer().setBackground(new ButtonBackground("widgetBorder", 1, "widgetBg", "widgetBorderShadow", null, 0.0f, 48, null));
    }

    public ImageView getAutoCompleteArrow() {
        return this.autoCompleteArrow;
    }

    public ImageView getAutoCompleteImage() {
        return this.autoCompleteImage;
    }

    public TextView getAutoCompleteLabel() {
        return this.autoCompleteLabel;
    }

    public ConstraintLayout getAutoCompleteSelectorContainer() {
        return this.autoCompleteSelectorContainer;
    }

    public TextView getAutoCompleteValue() {
        return this.autoCompleteValue;
    }

    public final AutoCompleteBinding getBinding() {
        return this.binding;
    }

    public FrameLayout getIconFrame1() {
        return this.iconFrame1;
    }

    /**
     * Setters only reassign the field; a view set after construction is not restyled by
     * styleViews.
     */
    public void setAutoCompleteArrow(ImageView imageView) {
        this.autoCompleteArrow = imageView;
    }

    public void setAutoCompleteImage(ImageView imageView) {
        this.autoCompleteImage = imageView;
    }

    public void setAutoCompleteLabel(TextView textView) {
        this.autoCompleteLabel = textView;
    }

    public void setAutoCompleteSelectorContainer(ConstraintLayout constraintLayout) {
        this.autoCompleteSelectorContainer = constraintLayout;
    }

    public void setAutoCompleteValue(TextView textView) {
        this.autoCompleteValue = textView;
    }

    public final void setBinding(AutoCompleteBinding autoCompleteBinding) {
        this.binding = autoCompleteBinding;
    }

    public void setIconFrame1(FrameLayout frameLayout) {
        this.iconFrame1 = frameLayout;
    }
}
