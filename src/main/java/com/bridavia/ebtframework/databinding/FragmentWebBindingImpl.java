/*
 * Wires the web fragment layout into its binding fields and keeps its one nested toolbar binding
 * in step. mapBindings fills six slots, and the constructor casts them and links the toolbar.
 * Every rebind clears this binding's flag and then flushes the toolbar, since the layout sets no
 * values of its own.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class FragmentWebBindingImpl extends FragmentWebBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The toolbar include sits directly in the root, slot 0, and its binding lands in slot 1.
        sIncludes.setIncludes(0, new String[] {"bridavia_toolbar"}, new int[] {1}, new int[] {com.bridavia.ebtframework.R.layout.bridavia_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 come from these ids; with the root and the toolbar, that makes the six
        // slots passed to mapBindings.
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.web_title_text, 2);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.web_view, 3);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.web_action_button, 4);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.web_check_box, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one local field; invalidateAll's value 2 is the next bit up, 1 << 1.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.bridavia.ebtframework.databinding.ToolbarBinding) bindings[1]
            , (com.bridavia.ebtframework.util.component.BottomReachedListenerWebView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Linked after the fields are set, so the toolbar's rebind requests pass through this
        // binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1L;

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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if either this binding or the toolbar still has work.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flag rather than ORing it, then invalidates the toolbar and asks for
                // one rebind covering both.
                mDirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }
}
