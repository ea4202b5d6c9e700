/*
 * Builds the barcode screen binding from an inflated view tree and drives rebinding for it and its
 * three nested bindings. mapBindings fills a 14-slot array from the include table and the id
 * table, and the private constructor casts each slot into a field, links the nested bindings and
 * marks everything dirty. The layout has no variables of its own, so each executeBindings pass
 * only clears the flag and forwards to toolbar, barcodeLayout and ebtInfo. hasPendingBindings,
 * invalidateAll and setLifecycleOwner fan out to the same three.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class BarcodeScreenBindingImpl extends BarcodeScreenBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Slot 1, the inner ConstraintLayout, holds three includes whose bindings land in slots 3,
        // 4 and 5, in the order of the name and layout arrays.
        sIncludes.setIncludes(1, new String[] {"bridavia_toolbar", "bridavia_layout_barcode", "bridavia_layout_ebt_info"}, new int[] {3, 4, 5}, new int[] {com.bridavia.ebtframework.R.layout.bridavia_toolbar, com.bridavia.ebtframework.R.layout.bridavia_layout_barcode, com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_info});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the array slot its view is stored in; slots 0 and 1 are not in this
        // table.
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.toolbar_layout, 2);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.balance_progress_bar, 6);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.status_icon, 7);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.status_text, 8);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.button_layout, 9);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.back_button, 10);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.primary_button, 11);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.secondary_button, 12);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.content_group, 13);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public BarcodeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private BarcodeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 3 local fields; invalidateAll later sets the flag word to 8, which is 1 shifted
        // left by that count.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.bridavia.ebtframework.databinding.BarcodeLayoutBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[2]
            , (com.bridavia.ebtframework.databinding.EbtInfoBinding) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (com.bridavia.ebtframework.databinding.ToolbarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            );
        // Links barcodeLayout to this binding so a rebind it requests is routed through this
        // parent.
        setContainedBinding(this.barcodeLayout);
        setContainedBinding(this.ebtInfo);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with all bits set, but invalidateAll in the constructor overwrites it with 8 before
     * any rebind can read it.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The base class records the owner first; each nested binding is then given the same
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
        this.barcodeLayout.setLifecycleOwner(lifecycleOwner);
        this.ebtInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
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
        ViewDataBinding.executeBindingsOn(barcodeLayout);
        ViewDataBinding.executeBindingsOn(ebtInfo);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flag first, then asks each nested binding in order; the first true
            // ends the check, so false means all four are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (barcodeLayout.hasPendingBindings()) {
            return true;
        }
        if (ebtInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 8 replaces any earlier bits rather than adding to them; the three nested
                // bindings are then invalidated and one rebind is requested for the whole tree.
                mDirtyFlags = 8;
        }
        toolbar.invalidateAll();
        barcodeLayout.invalidateAll();
        ebtInfo.invalidateAll();
        requestRebind();
    }
}
