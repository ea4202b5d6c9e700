/*
 * Shows a header made of a text and an icon. The constructor inflates the header layout into this
 * view and keeps those two views in fields that the getters return directly. No background or text
 * style is applied here.
 */
package com.dalrotia.mdp.uikit.formheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.binding.FormHeaderBinding;

import kotlin.jvm.internal.Intrinsics;

public final class FormHeaderView extends ConstraintLayout {
    /**
     * Both fields are set once in the constructor from the binding. The setters reject null and
     * only change what the getters return, without touching the view tree.
     */
    private TextView title;
    private ImageView icon;
    private FormHeaderBinding binding;

    public FormHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is true, so the header's views become children of this view.
        FormHeaderBinding inflate = FormHeaderBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutMdpFormheaderViewB…           true\n        )");
        this.binding = inflate;
        TextView textView = this.binding.headerText;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.headerText");
        this.title = textView;
        ImageView imageView = this.binding.headerIcon;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.headerIcon");
        this.icon = imageView;
    }

    public final FormHeaderBinding getBinding() {
        return this.binding;
    }

    public final ImageView getIcon() {
        return this.icon;
    }

    public final TextView getTitle() {
        return this.title;
    }

    /**
     * A new binding does not update title or icon.
     */
    public final void setBinding(FormHeaderBinding formHeaderBinding) {
        Intrinsics.checkNotNullParameter(formHeaderBinding, "<set-?>");
        this.binding = formHeaderBinding;
    }

    public final void setIcon(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.icon = imageView;
    }

    public final void setTitle(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title = textView;
    }
}
