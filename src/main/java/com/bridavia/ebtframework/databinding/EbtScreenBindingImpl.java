/*
 * Binds the EBT screen's inflated views and keeps three nested bindings in step with this one. On
 * a full invalidation it also sets the toolbar's title and subtitle from string resources. The
 * private constructor casts the 14 mapped slots into fields, links the nested bindings and
 * invalidates everything. Each executeBindings pass reads and clears the flags, applies the
 * strings only when bit 8 is set, then flushes buttonBar, toolbar and barcodeInfo.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class EbtScreenBindingImpl extends EbtScreenBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The three includes sit inside slot 1 and fill slots 3, 4 and 5 in array order:
        // bridavia_toolbar_ebt goes to 3, bridavia_layout_ebt_text to 4 and
        // bridavia_layout_ebt_info to 5.
        sIncludes.setIncludes(1, new String[] {"bridavia_toolbar_ebt", "bridavia_layout_ebt_text", "bridavia_layout_ebt_info"}, new int[] {3, 4, 5}, new int[] {com.bridavia.ebtframework.R.layout.bridavia_toolbar_ebt, com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_text, com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_info});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices the constructor casts; for example,
        // primary_button lands in slot 11, which becomes checkButton.
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.toolbar_layout, 2);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.left_icon, 6);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.balance_progress_bar, 7);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.right_icon, 8);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.title_text, 9);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.button_layout, 10);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.primary_button, 11);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.secondary_button, 12);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.content_group, 13);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public EbtScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EbtScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 3 local fields; invalidateAll's value 8 is the next bit up, 1 << 3.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[2]
            , (com.bridavia.ebtframework.databinding.EbtToolbarBinding) bindings[4]
            , (com.bridavia.ebtframework.databinding.EbtInfoBinding) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (com.bridavia.ebtframework.databinding.ButtonBarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            );
        setContainedBinding(this.toolbar);
        setContainedBinding(this.barcodeInfo);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.buttonBar);
        setRootTag(root);
        // Sets the flags to 8, so the first executeBindings applies the toolbar strings.
        invalidateAll();
    }

    /**
     * The initial all-ones value is replaced by 8 in the constructor's invalidateAll before any
     * rebind reads it.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.buttonBar.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
        this.barcodeInfo.setLifecycleOwner(lifecycleOwner);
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
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so an invalidate that arrives during
        // this pass leaves its bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll or the initial all-ones value set bit 8, since nothing else in this
        // class sets the flags. For example, after invalidateAll, 8 & 8 = 8 and both strings are
        // set, while a pass with flags 0 skips them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.toolbar.setTitle(this.getRoot().getResources().getString(com.bridavia.ebtframework.R.string.bridavia_title_ebt));
            this.toolbar.setSubtitle(this.getRoot().getResources().getString(com.bridavia.ebtframework.R.string.bridavia_sub_title_ebt_default));
        }
        ViewDataBinding.executeBindingsOn(buttonBar);
        ViewDataBinding.executeBindingsOn(toolbar);
        ViewDataBinding.executeBindingsOn(barcodeInfo);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Short-circuits through its own flags, then buttonBar, toolbar and barcodeInfo; it
            // returns false only when all four are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonBar.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (barcodeInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so earlier bits are dropped; bit 8 alone already
                // makes executeBindings apply everything this binding sets.
                mDirtyFlags = 8;
        }
        buttonBar.invalidateAll();
        toolbar.invalidateAll();
        barcodeInfo.invalidateAll();
        requestRebind();
    }
}
