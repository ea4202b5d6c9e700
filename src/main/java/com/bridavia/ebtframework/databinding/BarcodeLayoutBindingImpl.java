/*
 * Builds BarcodeLayoutBinding from an inflated layout. The static sViewsWithIds table gives each
 * view id a slot, and mapBindings walks the view tree to fill a 16-slot array whose slot 0 is the
 * root LinearLayout. The private constructor then hands the slots to the base constructor. With no
 * variables, setVariable and onFieldChange always return false, and executeBindings only clears
 * the dirty flag, which keeps hasPendingBindings true from construction or invalidateAll until the
 * next rebind.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BarcodeLayoutBindingImpl extends BarcodeLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 15 are assigned here in layout order; slot 0, the root, is not in this table,
        // so mapBindings is asked for 16 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_name, 1);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_booking_provider, 2);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.label_first, 3);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_first_flight_code, 4);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_first_destination, 5);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_first_flight_date, 6);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.label_second, 7);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_second_flight_code, 8);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_second_destination, 9);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_second_flight_date, 10);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.label_third, 11);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_third_flight_code, 12);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_third_destination, 13);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_third_flight_date, 14);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.layout_third, 15);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public BarcodeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BarcodeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's alphabetical order, so the indices jump (3, 7,
        // 11, 15, 2, ...). Each index must equal the slot its id got above, for example
        // label_first at 3 going to labelFirst.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then ties this binding to the root view so it
        // can be looked up from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Set to -1 after the base constructor returns and before the constructor body runs;
     * invalidateAll in that body then sets it to 1.
     */
    private long mDirtyFlags = -1L;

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
            // There are no variables to write, so a rebind only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; 1 is the only bit this class uses.
                mDirtyFlags = 1;
        }
        requestRebind();
    }
}
