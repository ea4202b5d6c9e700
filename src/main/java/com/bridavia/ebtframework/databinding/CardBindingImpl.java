/*
 * Wires the card by direct id lookups, with the action button searched inside card_content, and
 * wraps the toolbar view in its own ToolbarBindingImpl. The card has no variables of its own. It
 * forwards rebinding, pending state, invalidation and the lifecycle owner to that toolbar binding.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.bridavia.ebtframework.R;

/** bridavia_ebt_card: the toolbar, then the card's icons, message and button. */
public class CardBindingImpl extends CardBinding {

    public CardBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.card_content).findViewById(R.id.action_button),
                root.findViewById(R.id.first_icon), root.findViewById(R.id.second_icon), root.findViewById(R.id.third_icon),
                new ToolbarBindingImpl(bindingComponent, root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.message_text));
        // Makes the card the toolbar binding's container, so the toolbar's rebind requests go
        // through the card and executeBindings below reaches it.
        setContainedBinding(this.toolbar);
        setRootTag(root);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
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
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        return toolbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        toolbar.invalidateAll();
    }
}
