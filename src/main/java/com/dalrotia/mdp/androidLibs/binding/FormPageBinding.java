/*
 * Wraps the form_page layout so that callers get typed, non-null references to its form headers,
 * text fields, switches, dividers and containers. inflate builds the view tree and hands it to
 * bind. bind resolves each required id in turn, in the order the fields are declared, and stops at
 * the first lookup that returns null. That id becomes a NullPointerException naming it, so a
 * layout edit that drops or renames one of these ids fails at bind time rather than later. Two
 * references are not looked up by id: the root, and layoutDateInputField1Ui, which is the root
 * itself, so the root must be a LinearLayout.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.formheader.FormHeaderView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class FormPageBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching id, typed by its declared
   * class; bind only returns an instance once every one of them is non-null.
   */
  @NonNull
  public final FormHeaderView formHeader;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout layoutTextInputField1Ui;

  @NonNull
  public final TextView textInputField1Title;

  @NonNull
  public final TextView textInputField1Value;

  @NonNull
  public final LinearLayout layoutTextInputField2Ui;

  @NonNull
  public final TextView textInputField2Title;

  @NonNull
  public final TextView textInputField2Value;

  @NonNull
  public final LinearLayout layoutSwitchUi;

  /**
   * Typed as android.widget.Switch, as are switchAs2Comp, mediumSwitchComp and
   * mediumSwitchSwitchComp; a view of another class under any of those ids makes bind fail with
   * ClassCastException instead of the missing-id message.
   */
  @NonNull
  public final Switch switchComp;

  @NonNull
  public final ImageView switchTrackImage;

  @NonNull
  public final LinearLayout layoutResourcesUi;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final FormHeaderView formHeaderUnf;

  @NonNull
  public final TextView textFieldUnfoldTitle;

  @NonNull
  public final ImageView unfoldIconStart;

  @NonNull
  public final ImageView unfoldIconEnd;

  @NonNull
  public final TextView unfoldTextView;

  @NonNull
  public final ConstraintLayout tempCl;

  @NonNull
  public final TextView tempTv1;

  @NonNull
  public final FormHeaderView formHeaderUnfWithBackground;

  @NonNull
  public final Button btnInputField;

  @NonNull
  public final LinearLayout llButtonInputField;

  /**
   * The three dividers are typed as plain View, so any view class carrying those ids passes bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Distinct from layoutSheetUi: bind resolves the two from different ids, ll_layout_sheet_ui and
   * layout_sheet_ui.
   */
  @NonNull
  public final LinearLayout llLayoutSheetUi;

  @NonNull
  public final FormHeaderView smallerFormHeaderOffset;

  @NonNull
  public final LinearLayout layoutLabelUi;

  @NonNull
  public final FormHeaderView smallerFormHeaderImm;

  @NonNull
  public final FrameLayout smallerFrameLayout1;

  @NonNull
  public final FrameLayout smallerFrameLayout2;

  @NonNull
  public final ImageView smallerImageView1;

  @NonNull
  public final ImageView smallerImageView2;

  @NonNull
  public final TextView smallerTextView1;

  @NonNull
  public final ConstraintLayout smallerConstraintLayout2;

  @NonNull
  public final TextView smallerTextView2;

  /**
   * Not a child lookup: bind assigns the root here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout layoutDateInputField1Ui;

  @NonNull
  public final FormHeaderView mediumFormHeaderOffset;

  @NonNull
  public final TextView textInputFieldAs2;

  @NonNull
  public final LinearLayout layoutSwitchAs2Ui;

  @NonNull
  public final Switch switchAs2Comp;

  @NonNull
  public final LinearLayout layoutDateInputField2Ui;

  @NonNull
  public final Switch mediumSwitchComp;

  @NonNull
  public final TextView textInputField3Title;

  @NonNull
  public final TextView textInputField3Value;

  @NonNull
  public final LinearLayout layoutDateInputField3Ui;

  @NonNull
  public final TextView textInputField4Title;

  @NonNull
  public final TextView textInputField4Value;

  @NonNull
  public final LinearLayout layoutMediumScrollSheetUi;

  @NonNull
  public final Switch mediumSwitchSwitchComp;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final PageHeader mediumHeaderOfficialCompact;

  @NonNull
  public final LinearLayout layoutSheetUi;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor stores the references without further checks.
   */
  private FormPageBinding(@NonNull LinearLayout rootView,
      @NonNull FormHeaderView formHeader, @NonNull TextView title,
      @NonNull LinearLayout layoutTextInputField1Ui, @NonNull TextView textInputField1Title,
      @NonNull TextView textInputField1Value, @NonNull LinearLayout layoutTextInputField2Ui,
      @NonNull TextView textInputField2Title, @NonNull TextView textInputField2Value,
      @NonNull LinearLayout layoutSwitchUi, @NonNull Switch switchComp,
      @NonNull ImageView switchTrackImage, @NonNull LinearLayout layoutResourcesUi,
      @NonNull FrameLayout fl, @NonNull ConstraintLayout cl, @NonNull FormHeaderView formHeaderUnf,
      @NonNull TextView textFieldUnfoldTitle, @NonNull ImageView unfoldIconStart,
      @NonNull ImageView unfoldIconEnd, @NonNull TextView unfoldTextView,
      @NonNull ConstraintLayout tempCl, @NonNull TextView tempTv1,
      @NonNull FormHeaderView formHeaderUnfWithBackground, @NonNull Button btnInputField,
      @NonNull LinearLayout llButtonInputField, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull LinearLayout llLayoutSheetUi,
      @NonNull FormHeaderView smallerFormHeaderOffset, @NonNull LinearLayout layoutLabelUi,
      @NonNull FormHeaderView smallerFormHeaderImm, @NonNull FrameLayout smallerFrameLayout1,
      @NonNull FrameLayout smallerFrameLayout2, @NonNull ImageView smallerImageView1,
      @NonNull ImageView smallerImageView2, @NonNull TextView smallerTextView1,
      @NonNull ConstraintLayout smallerConstraintLayout2, @NonNull TextView smallerTextView2,
      @NonNull LinearLayout layoutDateInputField1Ui,
      @NonNull FormHeaderView mediumFormHeaderOffset, @NonNull TextView textInputFieldAs2,
      @NonNull LinearLayout layoutSwitchAs2Ui, @NonNull Switch switchAs2Comp,
      @NonNull LinearLayout layoutDateInputField2Ui, @NonNull Switch mediumSwitchComp,
      @NonNull TextView textInputField3Title, @NonNull TextView textInputField3Value,
      @NonNull LinearLayout layoutDateInputField3Ui, @NonNull TextView textInputField4Title,
      @NonNull TextView textInputField4Value, @NonNull LinearLayout layoutMediumScrollSheetUi,
      @NonNull Switch mediumSwitchSwitchComp, @NonNull ScrollView scrollView,
      @NonNull PageHeader mediumHeaderOfficialCompact, @NonNull LinearLayout layoutSheetUi) {
    this.rootView = rootView;
    this.formHeader = formHeader;
    this.title = title;
    this.layoutTextInputField1Ui = layoutTextInputField1Ui;
    this.textInputField1Title = textInputField1Title;
    this.textInputField1Value = textInputField1Value;
    this.layoutTextInputField2Ui = layoutTextInputField2Ui;
    this.textInputField2Title = textInputField2Title;
    this.textInputField2Value = textInputField2Value;
    this.layoutSwitchUi = layoutSwitchUi;
    this.switchComp = switchComp;
    this.switchTrackImage = switchTrackImage;
    this.layoutResourcesUi = layoutResourcesUi;
    this.fl = fl;
    this.cl = cl;
    this.formHeaderUnf = formHeaderUnf;
    this.textFieldUnfoldTitle = textFieldUnfoldTitle;
    this.unfoldIconStart = unfoldIconStart;
    this.unfoldIconEnd = unfoldIconEnd;
    this.unfoldTextView = unfoldTextView;
    this.tempCl = tempCl;
    this.tempTv1 = tempTv1;
    this.formHeaderUnfWithBackground = formHeaderUnfWithBackground;
    this.btnInputField = btnInputField;
    this.llButtonInputField = llButtonInputField;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.llLayoutSheetUi = llLayoutSheetUi;
    this.smallerFormHeaderOffset = smallerFormHeaderOffset;
    this.layoutLabelUi = layoutLabelUi;
    this.smallerFormHeaderImm = smallerFormHeaderImm;
    this.smallerFrameLayout1 = smallerFrameLayout1;
    this.smallerFrameLayout2 = smallerFrameLayout2;
    this.smallerImageView1 = smallerImageView1;
    this.smallerImageView2 = smallerImageView2;
    this.smallerTextView1 = smallerTextView1;
    this.smallerConstraintLayout2 = smallerConstraintLayout2;
    this.smallerTextView2 = smallerTextView2;
    this.layoutDateInputField1Ui = layoutDateInputField1Ui;
    this.mediumFormHeaderOffset = mediumFormHeaderOffset;
    this.textInputFieldAs2 = textInputFieldAs2;
    this.layoutSwitchAs2Ui = layoutSwitchAs2Ui;
    this.switchAs2Comp = switchAs2Comp;
    this.layoutDateInputField2Ui = layoutDateInputField2Ui;
    this.mediumSwitchComp = mediumSwitchComp;
    this.textInputField3Title = textInputField3Title;
    this.textInputField3Value = textInputField3Value;
    this.layoutDateInputField3Ui = layoutDateInputField3Ui;
    this.textInputField4Title = textInputField4Title;
    this.textInputField4Value = textInputField4Value;
    this.layoutMediumScrollSheetUi = layoutMediumScrollSheetUi;
    this.mediumSwitchSwitchComp = mediumSwitchSwitchComp;
    this.scrollView = scrollView;
    this.mediumHeaderOfficialCompact = mediumHeaderOfficialCompact;
    this.layoutSheetUi = layoutSheetUi;
  }

  /**
   * Returns the view passed to bind, which after inflate is the freshly inflated layout root,
   * never parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout parameters but returns the
    // layout's own root, which bind needs; with true the inflater would return parent, and the
    // root casts in bind would apply to the wrong view.
    View root = inflater.inflate(LayoutIds.form_page, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned object refers to the same views that are now
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FormPageBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it still names the lookup that
    // failed.
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor call and falls
    // through to the exception code below; reaching the return means every lookup succeeded.
    missingId: {
      id = ViewIds.form_header;
      // findViewById checks rootView and then its descendants and returns the first match, so if
      // an id occurs twice only the first is bound. Its generic result is cast to the declared
      // type, so a view of another class under this id throws ClassCastException here instead of
      // breaking out.
      FormHeaderView formHeader = rootView.findViewById(id);
      if (formHeader == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are absent: if both
      // layout_text_input_field_1_ui and text_input_field_1_title are missing, only
      // layout_text_input_field_1_ui appears in the message, because the container is checked
      // first.
      id = ViewIds.layout_text_input_field_1_ui;
      LinearLayout layoutTextInputField1Ui = rootView.findViewById(id);
      if (layoutTextInputField1Ui == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_1_title;
      TextView textInputField1Title = rootView.findViewById(id);
      if (textInputField1Title == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_1_value;
      TextView textInputField1Value = rootView.findViewById(id);
      if (textInputField1Value == null) {
        break missingId;
      }

      id = ViewIds.layout_text_input_field_2_ui;
      LinearLayout layoutTextInputField2Ui = rootView.findViewById(id);
      if (layoutTextInputField2Ui == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_2_title;
      TextView textInputField2Title = rootView.findViewById(id);
      if (textInputField2Title == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_2_value;
      TextView textInputField2Value = rootView.findViewById(id);
      if (textInputField2Value == null) {
        break missingId;
      }

      id = ViewIds.layout_switch_ui;
      LinearLayout layoutSwitchUi = rootView.findViewById(id);
      if (layoutSwitchUi == null) {
        break missingId;
      }

      // The layout must put an android.widget.Switch, or a subclass of it, under switch_comp, or
      // the assignment's cast fails.
      id = ViewIds.switch_comp;
      Switch switchComp = rootView.findViewById(id);
      if (switchComp == null) {
        break missingId;
      }

      id = ViewIds.switch_track_image;
      ImageView switchTrackImage = rootView.findViewById(id);
      if (switchTrackImage == null) {
        break missingId;
      }

      id = ViewIds.layout_resources_ui;
      LinearLayout layoutResourcesUi = rootView.findViewById(id);
      if (layoutResourcesUi == null) {
        break missingId;
      }

      id = ViewIds.fl;
      FrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      id = ViewIds.cl;
      ConstraintLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = ViewIds.form_header_unf;
      FormHeaderView formHeaderUnf = rootView.findViewById(id);
      if (formHeaderUnf == null) {
        break missingId;
      }

      id = ViewIds.text_field_unfold_title;
      TextView textFieldUnfoldTitle = rootView.findViewById(id);
      if (textFieldUnfoldTitle == null) {
        break missingId;
      }

      id = ViewIds.unfold_icon_start;
      ImageView unfoldIconStart = rootView.findViewById(id);
      if (unfoldIconStart == null) {
        break missingId;
      }

      id = ViewIds.unfold_icon_end;
      ImageView unfoldIconEnd = rootView.findViewById(id);
      if (unfoldIconEnd == null) {
        break missingId;
      }

      id = ViewIds.unfold_text_view;
      TextView unfoldTextView = rootView.findViewById(id);
      if (unfoldTextView == null) {
        break missingId;
      }

      id = ViewIds.tempCl;
      ConstraintLayout tempCl = rootView.findViewById(id);
      if (tempCl == null) {
        break missingId;
      }

      id = ViewIds.temp_tv1;
      TextView tempTv1 = rootView.findViewById(id);
      if (tempTv1 == null) {
        break missingId;
      }

      id = ViewIds.form_header_unf_with_background;
      FormHeaderView formHeaderUnfWithBackground = rootView.findViewById(id);
      if (formHeaderUnfWithBackground == null) {
        break missingId;
      }

      id = ViewIds.btn_inputField;
      Button btnInputField = rootView.findViewById(id);
      if (btnInputField == null) {
        break missingId;
      }

      id = ViewIds.ll_button_input_field;
      LinearLayout llButtonInputField = rootView.findViewById(id);
      if (llButtonInputField == null) {
        break missingId;
      }

      // Plain View type, so this lookup can fail only by absence, never by class mismatch.
      id = ViewIds.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.ll_layout_sheet_ui;
      LinearLayout llLayoutSheetUi = rootView.findViewById(id);
      if (llLayoutSheetUi == null) {
        break missingId;
      }

      id = ViewIds.smaller_form_header_offset;
      FormHeaderView smallerFormHeaderOffset = rootView.findViewById(id);
      if (smallerFormHeaderOffset == null) {
        break missingId;
      }

      id = ViewIds.layout_label_ui;
      LinearLayout layoutLabelUi = rootView.findViewById(id);
      if (layoutLabelUi == null) {
        break missingId;
      }

      id = ViewIds.smaller_form_header_imm;
      FormHeaderView smallerFormHeaderImm = rootView.findViewById(id);
      if (smallerFormHeaderImm == null) {
        break missingId;
      }

      id = ViewIds.smaller_frameLayout1;
      FrameLayout smallerFrameLayout1 = rootView.findViewById(id);
      if (smallerFrameLayout1 == null) {
        break missingId;
      }

      id = ViewIds.smaller_frameLayout2;
      FrameLayout smallerFrameLayout2 = rootView.findViewById(id);
      if (smallerFrameLayout2 == null) {
        break missingId;
      }

      id = ViewIds.smaller_imageView1;
      ImageView smallerImageView1 = rootView.findViewById(id);
      if (smallerImageView1 == null) {
        break missingId;
      }

      id = ViewIds.smaller_imageView2;
      ImageView smallerImageView2 = rootView.findViewById(id);
      if (smallerImageView2 == null) {
        break missingId;
      }

      id = ViewIds.smaller_textView1;
      TextView smallerTextView1 = rootView.findViewById(id);
      if (smallerTextView1 == null) {
        break missingId;
      }

      id = ViewIds.smaller_constraintLayout2;
      ConstraintLayout smallerConstraintLayout2 = rootView.findViewById(id);
      if (smallerConstraintLayout2 == null) {
        break missingId;
      }

      id = ViewIds.smaller_textView2;
      TextView smallerTextView2 = rootView.findViewById(id);
      if (smallerTextView2 == null) {
        break missingId;
      }

      // The root view itself serves as this layout.
      LinearLayout layoutDateInputField1Ui = (LinearLayout) rootView;

      // id is not updated for the root assignment just above, so that step can never be reported
      // as missing; a root that is not a LinearLayout fails there with ClassCastException before
      // this lookup runs.
      id = ViewIds.medium_form_header_offset;
      FormHeaderView mediumFormHeaderOffset = rootView.findViewById(id);
      if (mediumFormHeaderOffset == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_as_2;
      TextView textInputFieldAs2 = rootView.findViewById(id);
      if (textInputFieldAs2 == null) {
        break missingId;
      }

      id = ViewIds.layout_switch_as_2_ui;
      LinearLayout layoutSwitchAs2Ui = rootView.findViewById(id);
      if (layoutSwitchAs2Ui == null) {
        break missingId;
      }

      id = ViewIds.switch_as_2_comp;
      Switch switchAs2Comp = rootView.findViewById(id);
      if (switchAs2Comp == null) {
        break missingId;
      }

      id = ViewIds.layout_date_input_field_2_ui;
      LinearLayout layoutDateInputField2Ui = rootView.findViewById(id);
      if (layoutDateInputField2Ui == null) {
        break missingId;
      }

      id = ViewIds.medium_switch_comp;
      Switch mediumSwitchComp = rootView.findViewById(id);
      if (mediumSwitchComp == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_3_title;
      TextView textInputField3Title = rootView.findViewById(id);
      if (textInputField3Title == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_3_value;
      TextView textInputField3Value = rootView.findViewById(id);
      if (textInputField3Value == null) {
        break missingId;
      }

      id = ViewIds.layout_date_input_field_3_ui;
      LinearLayout layoutDateInputField3Ui = rootView.findViewById(id);
      if (layoutDateInputField3Ui == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_4_title;
      TextView textInputField4Title = rootView.findViewById(id);
      if (textInputField4Title == null) {
        break missingId;
      }

      id = ViewIds.text_input_field_4_value;
      TextView textInputField4Value = rootView.findViewById(id);
      if (textInputField4Value == null) {
        break missingId;
      }

      id = ViewIds.layout_medium_scroll_sheet_ui;
      LinearLayout layoutMediumScrollSheetUi = rootView.findViewById(id);
      if (layoutMediumScrollSheetUi == null) {
        break missingId;
      }

      id = ViewIds.medium_switch_switch_comp;
      Switch mediumSwitchSwitchComp = rootView.findViewById(id);
      if (mediumSwitchSwitchComp == null) {
        break missingId;
      }

      id = ViewIds.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.medium_header_official_compact;
      PageHeader mediumHeaderOfficialCompact = rootView.findViewById(id);
      if (mediumHeaderOfficialCompact == null) {
        break missingId;
      }

      // Last required id; once it passes, every local above is non-null.
      id = ViewIds.layout_sheet_ui;
      LinearLayout layoutSheetUi = rootView.findViewById(id);
      if (layoutSheetUi == null) {
        break missingId;
      }

      // Arguments are positional, and several neighbours share a type (TextView, LinearLayout,
      // FormHeaderView), so a reordering here or in the constructor still compiles but stores
      // views in the wrong fields; the two lists must stay aligned.
      return new FormPageBinding((LinearLayout) rootView, formHeader, title,
          layoutTextInputField1Ui, textInputField1Title, textInputField1Value,
          layoutTextInputField2Ui, textInputField2Title, textInputField2Value, layoutSwitchUi,
          switchComp, switchTrackImage, layoutResourcesUi, fl, cl, formHeaderUnf,
          textFieldUnfoldTitle, unfoldIconStart, unfoldIconEnd, unfoldTextView, tempCl, tempTv1,
          formHeaderUnfWithBackground, btnInputField, llButtonInputField, divider1, divider2,
          divider3, llLayoutSheetUi, smallerFormHeaderOffset, layoutLabelUi, smallerFormHeaderImm,
          smallerFrameLayout1, smallerFrameLayout2, smallerImageView1, smallerImageView2,
          smallerTextView1, smallerConstraintLayout2, smallerTextView2, layoutDateInputField1Ui,
          mediumFormHeaderOffset, textInputFieldAs2, layoutSwitchAs2Ui, switchAs2Comp,
          layoutDateInputField2Ui, mediumSwitchComp, textInputField3Title, textInputField3Value,
          layoutDateInputField3Ui, textInputField4Title, textInputField4Value,
          layoutMediumScrollSheetUi, mediumSwitchSwitchComp, scrollView, mediumHeaderOfficialCompact,
          layoutSheetUi);
    }
    // Reached only through a break; id still holds the failed lookup, so a missing scroll view
    // yields a message ending in id/scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    // The type is NullPointerException even though nothing was dereferenced, so callers that
    // handle binding errors must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
