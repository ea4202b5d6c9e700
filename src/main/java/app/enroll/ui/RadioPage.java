/*
 * Custom view that inflates a layout holding a title TextView and a TabSelector, exposes them and
 * the holder layout through public fields and accessors, and styles the title. The constructor
 * fills the fields from the binding before applyTitleStyle, which reads the title through
 * getRadioTitle.
 */
package app.enroll.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.style.ViewStyler;

import com.dalrotia.mdp.androidLibs.databinding.LayoutRadioViewBinding;
import com.dalrotia.mdp.uikit.tabselector.TabSelector;

public final class RadioPage extends ConstraintLayout {
    private LayoutRadioViewBinding binding;
    public TabSelector radioView;
    public TextView radioTitle;
    /**
     * Strong reference, kept for applyTitleStyle.
     */
    private final Context context;
    public ConstraintLayout radioHolder;

    public final LayoutRadioViewBinding getBinding() {
        return binding;
    }

    public final void setBinding(LayoutRadioViewBinding radioViewBinding) {
        binding = radioViewBinding;
    }

    public ConstraintLayout getRadioHolder() {
        ConstraintLayout consainLayout = radioHolder;
        return consainLayout;
    }

    public void setRadioHolder(ConstraintLayout constraintLayout) {
        radioHolder = constraintLayout;
    }

    public TextView getRadioTitle() {
        TextView textView = radioTitle;
        return textView;
    }

    public void setRadioTitle(TextView textView) {
        radioTitle = textView;
    }

    public TabSelector getRadioView() {
        TabSelector tabSelector = radioView;
        return tabSelector;
    }

    public void setRadioView(TabSelector tabSelector) {
        radioView = tabSelector;
    }

    public RadioPage(Context context) {
        super(context);
        this.context = context;
        // attachToRoot is true, so the inflated layout becomes this view's child.
        LayoutRadioViewBinding binding = LayoutRadioViewBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = binding;
        ConstraintLayout constraintLayout = binding.radioHolder;
        this.setRadioHolder(constraintLayout);
        TextView textView = this.binding.radioTitle;
        this.setRadioTitle(textView);
        TabSelector tabSelector = this.binding.radioView;
        this.setRadioView(tabSelector);
        // Must follow setRadioTitle, since the style is applied through getRadioTitle.
        this.applyTitleStyle();
    }

    private final void applyTitleStyle() {
        // The same "inputTextTitle" style key that PasswordPage gives its input labels after they
        // lose focus.
        ViewStyler.applyStyle(this.getRadioTitle(), "inputTextTitle", this.context);
    }
}
