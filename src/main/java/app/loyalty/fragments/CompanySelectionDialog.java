/*
 * A bottom-sheet style dialog that lists companies and returns the tapped company's string to its
 * target fragment. The factory keeps the callbacks object in a field and places the company list
 * in the arguments bundle. In onViewCreated the dialog reads that list back into a list adapter.
 * The adapter calls CompanySelectedAction with a String, and finishWithSelection wraps it in an
 * Intent and closes the dialog. Across the lifecycle, onCreateView makes the binding that
 * requireBinding later returns. onViewCreated and then onActivityCreated notify the callbacks, and
 * onStart sizes and places the window.
 */
package app.loyalty.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.CompanySelectionBinding;
import app.shared.base.callbacks.FragmentCallbacks;
import app.loyalty.common.model.Company;
import com.travel.app.features.adapters.CompanyListAdapter;
import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.font.util.StyleUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompanySelectionDialog extends DialogFragment {
    /**
     * The factory constructor is private, so this static field is the one instance callers use to
     * build dialogs.
     */
    public static final Factory factory = new Factory();

  public static final class Factory {

    public final CompanySelectionDialog newInstance(@NotNull ArrayList<Company> companyArrayList, @NotNull FragmentCallbacks fragmentCallbacks) {
      CompanySelectionDialog companySelectorDialog = new CompanySelectionDialog();
      // The callbacks go into a plain field rather than the arguments bundle. Only the company
      // list travels under "company_list_key".
      companySelectorDialog.fragmentCallbacks = fragmentCallbacks;
      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList("company_list_key", companyArrayList);
      companySelectorDialog.setArguments(bundle);
      return companySelectorDialog;
    }

    private Factory() {
    }
  }

  private FragmentCallbacks fragmentCallbacks;

  private CompanySelectionBinding companySelectionBinding;

  public RecyclerView companyListView;
  public TextView companyHeader;
  public CompanyListAdapter companyListAdapter;

  // Shows the dialog at the bottom, full width, without the default background.
  private final void configureWindow() {
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setGravity(Gravity.BOTTOM);
        // Full width, height of the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);
      }
    }
  }

  @NotNull
  private final CompanySelectionBinding requireBinding() {
    // There is no null check here. The binding is null until onCreateView has run, so this is only
    // usable from onViewCreated onward.
    CompanySelectionBinding binding = this.companySelectionBinding;
    return binding;
  }

  // Returns the chosen company to the target fragment and closes the dialog.
  private final void finishWithSelection(String str) {
    Intent value = new Intent();
    value.putExtra("selection_key", str);
    // If no target fragment is set, the selection is not delivered anywhere, but the dialog is
    // still dismissed.
    Fragment targetFragment = getTargetFragment();
    if (targetFragment != null) {
      // The result goes to the target's onActivityResult directly, with RESULT_OK, the stored
      // target request code, and the string under "selection_key".
      targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, value);
    }
    dismiss();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle bundle) {
    super.onActivityCreated(bundle);
    Dialog dialog = getDialog();
    Window window = dialog != null ? dialog.getWindow() : null;
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      if (layoutParams != null) {
        // Setting the animation style here, before onStart, applies it when the window first
        // appears.
        layoutParams.windowAnimations = Styles.dialogAnimation;
      }
    }
    FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
    if (fragmentCallbacks != null) {
      // Both callbacks use the tag "company_dialog". Because onViewCreated runs before
      // onActivityCreated, onDialogViewCreated fires before onDialogCreated.
      fragmentCallbacks.onDialogCreated("company_dialog");
    }
  }

  @Override
  public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
    // attachToRoot is false because the DialogFragment places the returned root view itself.
    this.companySelectionBinding = CompanySelectionBinding.inflate(layoutInflater, viewGroup, false);
    ConstraintLayout root = requireBinding().getRoot();
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    configureWindow();
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
    super.onViewCreated(view, bundle);
    RecyclerView recyclerView = requireBinding().companyListView;
    this.companyListView = recyclerView;
    TextView textView = requireBinding().companyHeader;
    this.companyHeader = textView;
    TextView textView2 = this.companyHeader;

    textView2.setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_claim_miles_company_hint"));
    ViewStyler.applyStyle(textView2, "list3TitleText", textView2.getContext());
    Drawable background = textView2.getBackground();
    // Only a GradientDrawable header background gets recoloured. For any other drawable, or none,
    // the cast below yields null and the colour step is skipped.
    if (!(background instanceof GradientDrawable)) {
      background = null;
    }
    GradientDrawable gradientDrawable = (GradientDrawable) background;
    if (gradientDrawable != null) {
      gradientDrawable.setColor(StyleUtils.parseColor("list3TitleBg"));
    }
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Without arguments the adapter field stays null, and the list is given a null adapter, so
      // it shows no rows.
      companyListAdapter = new CompanyListAdapter(getActivity(), arguments.getParcelableArrayList("company_list_key"), new CompanySelectionDialog.CompanySelectedAction());
    }
    RecyclerView recyclerView2 = companyListView;

    recyclerView2.setBackgroundColor(StyleUtils.parseColor("list3SelectedBg"));
    CompanyListAdapter companyListAdapter = this.companyListAdapter;

    recyclerView2.setAdapter(companyListAdapter);
    // The default LinearLayoutManager lays the companies out in one vertical list.
    recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView2.getContext()));
    FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
    if (fragmentCallbacks != null) {
      fragmentCallbacks.onDialogViewCreated("company_dialog");
    }
  }

  /**
   * An inner, non-static class with arity 1, so the adapter can hold it as a one-argument Kotlin
   * function. Through the enclosing dialog it can call finishWithSelection.
   */
  private final class CompanySelectedAction extends Lambda implements Function1 {
    CompanySelectedAction() {
      super(1);
    }

    @Override
    public Object invoke(Object value) {
        // The adapter's argument is cast to String, so any other type throws ClassCastException
        // here.
        select((String) value);
        return Unit.INSTANCE;
    }

    public final void select(@NotNull String str) {
        finishWithSelection(str);
    }
  }
}
