/*
 * Binds one String, text, to the layout's only text view. setText or setVariable stores the value,
 * marks bit 1 dirty and requests a rebind. executeBindings then copies mText into the view
 * whenever bit 1 or the full-invalidate bit 2 is set.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class TextValueBindingImpl extends TextValueBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because the layout has no includes and no id-mapped views;
        // mapBindings fills its two slots without them.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public TextValueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextValueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1L;

    @Override
    public void setText(String text) {
        this.mText = text;
        synchronized(this) {
            // ORs into the existing flags, so a pending full invalidate is kept; for example, 2 |
            // 1 = 3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bridavia.ebtframework.BR.text);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.bridavia.ebtframework.BR.text == variableId) {
            // A non-String value throws ClassCastException here; any other id returns false.
            setText((java.lang.String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textValue = mText;
        // 0x3 covers both the text bit and the invalidate bit. For example, after setText alone
        // the flags are 1, and 1 & 3 = 1, so the view updates.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, textValue);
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
                // 2 makes the next pass write mText even if setText was never called.
                mDirtyFlags = 2;
        }
        requestRebind();
    }
}
