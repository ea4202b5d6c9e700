/*
 * Builds the update screen's binding by hand. inflate inflates the layout unattached and adds it
 * to the parent only on request. The constructor looks up each view by id once and wraps the
 * toolbar, barcode and info includes in their own binding objects. Unlike the register binding, it
 * sets no text when it is built. The data-binding hooks bind nothing, so screens write to the
 * final fields directly, and setLifecycleOwner is the one call that reaches the included bindings.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bridavia.ebtframework.R;

/**
 * Views of bridavia_fragment_update_ebt, the screen that writes a bag label to the tag: toolbar,
 * the decoded label, NFC prompt and instructions, progress, result and buttons.
 */
public class FragmentUpdateEbtBinding extends ViewDataBinding {
  public final ToolbarBinding toolbar;

  public final BarcodeLayoutBinding layoutBarcode;

  public final EbtInfoBinding layoutUpdateEbtInfo;

  public final View layoutEbtInstructions;

  public final View updateProgressGroup;

  public final AppCompatTextView tvUpdateProgress;

  public final ProgressBar pbUpdatingTag;

  public final AppCompatImageView ivUpdateResult;

  public final AppCompatButton btnCheckInMoreBags;

  public final AppCompatButton btnCloseFramework;

  public final AppCompatButton btnTryAgain;

  public FragmentUpdateEbtBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    toolbar = new ToolbarBindingImpl(null, root.findViewById(R.id.toolbar));
    // The barcode include gets its own binding, so its variables are set through layoutBarcode and
    // not through this class. findViewById gives null for any id that is missing from the layout.
    layoutBarcode = new BarcodeLayoutBindingImpl(null, root.findViewById(R.id.layout_barcode));
    layoutUpdateEbtInfo = new EbtInfoBindingImpl(null, root.findViewById(R.id.layout_update_ebt_info));
    layoutEbtInstructions = root.findViewById(R.id.layout_ebt_instructions);
    updateProgressGroup = root.findViewById(R.id.update_progress_group);
    tvUpdateProgress = root.findViewById(R.id.tv_update_progress);
    pbUpdatingTag = root.findViewById(R.id.pb_updating_tag);
    ivUpdateResult = root.findViewById(R.id.iv_update_result);
    btnCheckInMoreBags = root.findViewById(R.id.btn_check_in_more_bags);
    btnCloseFramework = root.findViewById(R.id.btn_close_framework);
    btnTryAgain = root.findViewById(R.id.btn_try_again);
  }

  public static FragmentUpdateEbtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so that its layout params apply to the root. addView
    // then runs only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.bridavia_fragment_update_ebt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentUpdateEbtBinding(null, root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because no binding is ever queued.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /** Handed on to the included bindings, which bind their variables under it. */
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // super runs first, so the root binding holds the owner before the included bindings receive
    // it.
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
    layoutBarcode.setLifecycleOwner(lifecycleOwner);
    layoutUpdateEbtInfo.setLifecycleOwner(lifecycleOwner);
  }
}
