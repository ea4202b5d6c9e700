/*
 * Builds the register screen's binding by hand instead of through generated bind code. inflate
 * inflates the layout unattached and adds it to the parent only on request. The constructor then
 * looks up each view by id once, wraps the three included layouts in their own binding objects and
 * sets the toolbar text from string resources. Callers read the final fields directly. The
 * data-binding hooks are empty, so nothing is bound later, and the only state passed down is the
 * lifecycle owner given to setLifecycleOwner.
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
 * Views of bridavia_fragment_register_ebt, the screen of the register, deregister, firmware and
 * image flows: toolbar, tag icon, NFC prompt and instructions, progress, result and buttons.
 */
public class FragmentRegisterEbtBinding extends ViewDataBinding {
  public final ToolbarBinding toolbar;

  public final AppCompatImageView ivRegisterIcon;

  public final EbtToolbarBinding layoutEbtText;

  public final EbtInfoBinding layoutRegisterEbtInfo;

  public final View layoutEbtInstructions;

  public final View updateProgressGroup;

  public final AppCompatTextView tvRegisterProgress;

  public final ProgressBar pbUpdatingTag;

  public final AppCompatImageView ivRegisterResult;

  public final AppCompatButton btnTryAgain;

  public final AppCompatButton btnCloseFramework;

  public FragmentRegisterEbtBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null for an id that the layout does not contain, so each field here is
    // only as present as its view. The included roots are wrapped with no binding component.
    toolbar = new ToolbarBindingImpl(null, root.findViewById(R.id.toolbar));
    ivRegisterIcon = root.findViewById(R.id.iv_register_icon);
    layoutEbtText = new EbtToolbarBindingImpl(null, root.findViewById(R.id.layout_ebt_text));
    layoutRegisterEbtInfo = new EbtInfoBindingImpl(null, root.findViewById(R.id.layout_register_ebt_info));
    layoutEbtInstructions = root.findViewById(R.id.layout_ebt_instructions);
    updateProgressGroup = root.findViewById(R.id.update_progress_group);
    tvRegisterProgress = root.findViewById(R.id.tv_register_progress);
    pbUpdatingTag = root.findViewById(R.id.pb_updating_tag);
    ivRegisterResult = root.findViewById(R.id.iv_register_result);
    btnTryAgain = root.findViewById(R.id.btn_try_again);
    btnCloseFramework = root.findViewById(R.id.btn_close_framework);
    // The title and default subtitle are set only once, here; a flow that needs other text must
    // set it on layoutEbtText afterwards.
    layoutEbtText.setTitle(root.getResources().getString(R.string.bridavia_title_ebt));
    layoutEbtText.setSubtitle(root.getResources().getString(R.string.bridavia_sub_title_ebt_default));
  }

  public static FragmentRegisterEbtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater apply the parent's layout params to
    // the root. When attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.bridavia_fragment_register_ebt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentRegisterEbtBinding(null, root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // False tells callers that this layout uses no variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /** Handed on to the included bindings, which bind their variables under it. */
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
    layoutEbtText.setLifecycleOwner(lifecycleOwner);
    layoutRegisterEbtInfo.setLifecycleOwner(lifecycleOwner);
  }
}
