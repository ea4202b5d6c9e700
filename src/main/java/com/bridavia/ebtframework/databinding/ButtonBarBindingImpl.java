/*
 * Looks its three views up directly by id instead of through a slot map, and passes them to
 * ButtonBarBinding. It has no variables, so every binding hook is a no-op and hasPendingBindings
 * always returns false.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.bridavia.ebtframework.R;

/** bridavia_toolbar_ebt: back and close buttons in a row. */
public class ButtonBarBindingImpl extends ButtonBarBinding {

    public ButtonBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // findViewById returns null for an absent id, which would leave that field null.
        super(bindingComponent, root, 0, root.findViewById(R.id.left_button), root.findViewById(R.id.right_button),
                root.findViewById(R.id.button_layout));
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
