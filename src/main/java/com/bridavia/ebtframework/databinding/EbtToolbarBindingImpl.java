/*
 * Binds the title and subtitle variables to the text views in slots 1 and 2 of a three-slot map
 * whose slot 0 is the root. Each setter stores its value, sets its own dirty bit and requests a
 * rebind. executeBindings takes and clears all bits at once and writes only the texts whose own
 * bit or the invalidateAll bit is set.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class EbtToolbarBindingImpl extends EbtToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public EbtToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EbtToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Set to 4 by invalidateAll in the constructor, so the first rebind writes both texts, which
     * are null until a setter runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bridavia.ebtframework.BR.title);
        // Bits accumulate until the rebind runs, so several setters before then are applied in one
        // pass.
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bridavia.ebtframework.BR.subtitle);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the title and subtitle ids; a non-String value for either fails
        // the cast.
        if (com.bridavia.ebtframework.BR.title == variableId) {
            setTitle((java.lang.String) variable);
        } else if (com.bridavia.ebtframework.BR.subtitle == variableId) {
            setSubtitle((java.lang.String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock leaves any setter called during the write pending
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 title, 0x2 subtitle, 0x4 invalidateAll.
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 means title or invalidateAll. After setTitle alone the flags are 0x1, so
            // only the title is written and the subtitle view is left as it was.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Mask 0x6 means subtitle or invalidateAll. After setTitle and setSubtitle before one
            // rebind the flags are 0x3, and both texts are written in that pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mSubtitle);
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
                mDirtyFlags = 4;
        }
        requestRebind();
    }
}
