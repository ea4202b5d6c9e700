/*
 * Binds the search-field layout: a ConstraintLayout root with left and right icons, a label, an
 * EditText input, a hint text, a separator and a content LinearLayout. inflate builds it from
 * LayoutIds.searchField and passes the root to bind. bind looks up the seven children in order and
 * throws a NullPointerException naming the first one absent. The resulting fields are fixed
 * references into that one hierarchy.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class SearchFieldBinding {
    private final ConstraintLayout rootView;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView labelText;

    /**
     * Typed EditText, so the layout's view with ViewIds.searchInput must be an EditText or a
     * subclass of it. Otherwise the assignment in bind throws ClassCastException.
     */
    public final EditText inputField;

    public final TextView hintText;

    public final View separator;

    public final LinearLayout contentLayout;

    private SearchFieldBinding(
            ConstraintLayout rootView,
            ImageView leftIcon,
            ImageView rightIcon,
            TextView labelText,
            EditText inputField,
            TextView hintText,
            View separator,
            LinearLayout contentLayout
    ) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
        this.inputField = inputField;
        this.hintText = hintText;
        this.separator = separator;
        this.contentLayout = contentLayout;
    }

    /**
     * Inflates detached so the result is the layout root rather than parent, then attaches on
     * request. parent must be non-null when attachToParent is true.
     */
    public static SearchFieldBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.searchField, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go left icon, right icon, label, input, hint, separator, then content. For example,
     * a layout lacking both the hint and the separator produces a message naming the hint's
     * resource.
     */
    public static SearchFieldBinding bind(View rootView) {
        int leftIconId = ViewIds.searchLeftIcon;
        ImageView leftIcon = rootView.findViewById(leftIconId);
        if (leftIcon == null) {
            // getResourceName maps the int id back to its resource name so the message identifies
            // the view.
            String missingName = rootView.getResources().getResourceName(leftIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int rightIconId = ViewIds.searchRightIcon;
        ImageView rightIcon = rootView.findViewById(rightIconId);
        if (rightIcon == null) {
            String missingName = rootView.getResources().getResourceName(rightIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int labelTextId = ViewIds.searchLabel;
        TextView labelText = rootView.findViewById(labelTextId);
        if (labelText == null) {
            String missingName = rootView.getResources().getResourceName(labelTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int inputFieldId = ViewIds.searchInput;
        EditText inputField = rootView.findViewById(inputFieldId);
        if (inputField == null) {
            String missingName = rootView.getResources().getResourceName(inputFieldId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int hintTextId = ViewIds.searchHint;
        TextView hintText = rootView.findViewById(hintTextId);
        if (hintText == null) {
            String missingName = rootView.getResources().getResourceName(hintTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int separatorId = ViewIds.searchSeparator;
        View separator = rootView.findViewById(separatorId);
        if (separator == null) {
            String missingName = rootView.getResources().getResourceName(separatorId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int contentLayoutId = ViewIds.searchContent;
        LinearLayout contentLayout = rootView.findViewById(contentLayoutId);
        if (contentLayout == null) {
            String missingName = rootView.getResources().getResourceName(contentLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The cast follows all seven lookups, so a ClassCastException for a wrong root type
        // appears only when every child exists.
        return new SearchFieldBinding(
                (ConstraintLayout) rootView,
                leftIcon,
                rightIcon,
                labelText,
                inputField,
                hintText,
                separator,
                contentLayout
        );
    }
}
