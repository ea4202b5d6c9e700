/*
 * Collects typed references to the views of the form_page2 layout: three nested FrameImageBinding
 * sections, two FormHeaderView headers, a PageHeader, a ScrollView, a LinearLayout button
 * container and many TextViews. inflate creates the layout and delegates to bind. bind looks up
 * every ID in one fixed sequence and wraps each section view with FrameImageBinding.bind as soon
 * as that view is found. The first ID not found stops the sequence, and its resource name goes
 * into a NullPointerException. Only when every lookup succeeds does the private constructor store
 * the thirty-one views and bindings in final fields.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uikit.formheader.FormHeaderView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class FormPageBinding2 {
  private final ConstraintLayout rootView;

  /**
   * Holds the result of FrameImageBinding.bind on the header_section view, not the view itself.
   * footerSection and bottomSection below are kept the same way.
   */
  public final FrameImageBinding headerSection;

  public final FormHeaderView formHeader;

  public final TextView fieldLabel1;

  public final TextView fieldLabel2;

  public final TextView fieldLabel3;

  public final TextView fieldLabel4;

  public final FrameImageBinding footerSection;

  public final TextView footerText1;

  public final TextView footerText2;

  public final TextView footerText3;

  public final TextView footerText4;

  public final TextView footerText5;

  public final TextView footerText6;

  public final FormHeaderView secondFormHeader;

  public final TextView noteLabel;

  public final TextView noteText;

  public final LinearLayout buttonContainer;

  public final TextView buttonText1;

  public final TextView buttonText2;

  public final TextView buttonText3;

  public final TextView buttonText4;

  /**
   * Refers to the root layout itself rather than to a child found by ID, so it is the same object
   * that getRoot returns.
   */
  public final ConstraintLayout bottomLayout;

  public final FrameImageBinding bottomSection;

  public final TextView bottomText1;

  public final TextView bottomText2;

  public final PageHeader pageHeader;

  public final TextView pageText1;

  public final TextView pageText2;

  public final ScrollView scrollView;

  public final TextView scrollText1;

  public final TextView scrollText2;

  private FormPageBinding2(ConstraintLayout rootView, FrameImageBinding headerSection,
      FormHeaderView formHeader, TextView fieldLabel1,
      TextView fieldLabel2, TextView fieldLabel3, TextView fieldLabel4,
      FrameImageBinding footerSection, TextView footerText1,
      TextView footerText2, TextView footerText3, TextView footerText4,
      TextView footerText5, TextView footerText6, FormHeaderView secondFormHeader,
      TextView noteLabel, TextView noteText, LinearLayout buttonContainer,
      TextView buttonText1, TextView buttonText2, TextView buttonText3,
      TextView buttonText4, ConstraintLayout bottomLayout,
      FrameImageBinding bottomSection, TextView bottomText1,
      TextView bottomText2, PageHeader pageHeader, TextView pageText1,
      TextView pageText2, ScrollView scrollView, TextView scrollText1,
      TextView scrollText2) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.formHeader = formHeader;
    this.fieldLabel1 = fieldLabel1;
    this.fieldLabel2 = fieldLabel2;
    this.fieldLabel3 = fieldLabel3;
    this.fieldLabel4 = fieldLabel4;
    this.footerSection = footerSection;
    this.footerText1 = footerText1;
    this.footerText2 = footerText2;
    this.footerText3 = footerText3;
    this.footerText4 = footerText4;
    this.footerText5 = footerText5;
    this.footerText6 = footerText6;
    this.secondFormHeader = secondFormHeader;
    this.noteLabel = noteLabel;
    this.noteText = noteText;
    this.buttonContainer = buttonContainer;
    this.buttonText1 = buttonText1;
    this.buttonText2 = buttonText2;
    this.buttonText3 = buttonText3;
    this.buttonText4 = buttonText4;
    this.bottomLayout = bottomLayout;
    this.bottomSection = bottomSection;
    this.bottomText1 = bottomText1;
    this.bottomText2 = bottomText2;
    this.pageHeader = pageHeader;
    this.pageText1 = pageText1;
    this.pageText2 = pageText2;
    this.scrollView = scrollView;
    this.scrollText1 = scrollText1;
    this.scrollText2 = scrollText2;
  }

  /**
   * Returns the layout root. After inflate with attachToParent false, this is the view the caller
   * adds to a parent.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FormPageBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is created unattached and then added with addView only when attachToParent is
    // true, so the parent still supplies layout params. With attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(LayoutIds.form_page2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormPageBinding2 bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in this exact sequence, and id is updated before each one so that a failed
      // check names the missing view. For instance, if field_label3 is absent, the views before it
      // are found, id holds ViewIds.field_label3, and nothing after it is looked up.
      id = ViewIds.header_section;
      View headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }
      // A section is wrapped only after its null check passes, so this method never passes null to
      // FrameImageBinding.bind. The wrapper is created before the remaining lookups run.
      FrameImageBinding binding_headerSection = FrameImageBinding.bind(headerSection);

      id = ViewIds.form_header;
      FormHeaderView formHeader = rootView.findViewById(id);
      if (formHeader == null) {
        break missingId;
      }

      id = ViewIds.field_label1;
      TextView fieldLabel1 = rootView.findViewById(id);
      if (fieldLabel1 == null) {
        break missingId;
      }

      id = ViewIds.field_label2;
      TextView fieldLabel2 = rootView.findViewById(id);
      if (fieldLabel2 == null) {
        break missingId;
      }

      id = ViewIds.field_label3;
      TextView fieldLabel3 = rootView.findViewById(id);
      if (fieldLabel3 == null) {
        break missingId;
      }

      id = ViewIds.field_label4;
      TextView fieldLabel4 = rootView.findViewById(id);
      if (fieldLabel4 == null) {
        break missingId;
      }

      id = ViewIds.footer_section;
      View footerSection = rootView.findViewById(id);
      if (footerSection == null) {
        break missingId;
      }
      // The footer section is wrapped the same way; only the wrapper, not the raw footer_section
      // view, reaches the constructor.
      FrameImageBinding binding_footerSection = FrameImageBinding.bind(footerSection);

      id = ViewIds.footer_text1;
      TextView footerText1 = rootView.findViewById(id);
      if (footerText1 == null) {
        break missingId;
      }

      id = ViewIds.footer_text2;
      TextView footerText2 = rootView.findViewById(id);
      if (footerText2 == null) {
        break missingId;
      }

      id = ViewIds.footer_text3;
      TextView footerText3 = rootView.findViewById(id);
      if (footerText3 == null) {
        break missingId;
      }

      id = ViewIds.footer_text4;
      TextView footerText4 = rootView.findViewById(id);
      if (footerText4 == null) {
        break missingId;
      }

      id = ViewIds.footer_text5;
      TextView footerText5 = rootView.findViewById(id);
      if (footerText5 == null) {
        break missingId;
      }

      id = ViewIds.footer_text6;
      TextView footerText6 = rootView.findViewById(id);
      if (footerText6 == null) {
        break missingId;
      }

      id = ViewIds.second_form_header;
      FormHeaderView secondFormHeader = rootView.findViewById(id);
      if (secondFormHeader == null) {
        break missingId;
      }

      id = ViewIds.note_label;
      TextView noteLabel = rootView.findViewById(id);
      if (noteLabel == null) {
        break missingId;
      }

      id = ViewIds.note_text;
      TextView noteText = rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = ViewIds.button_text1;
      TextView buttonText1 = rootView.findViewById(id);
      if (buttonText1 == null) {
        break missingId;
      }

      id = ViewIds.button_text2;
      TextView buttonText2 = rootView.findViewById(id);
      if (buttonText2 == null) {
        break missingId;
      }

      id = ViewIds.button_text3;
      TextView buttonText3 = rootView.findViewById(id);
      if (buttonText3 == null) {
        break missingId;
      }

      id = ViewIds.button_text4;
      TextView buttonText4 = rootView.findViewById(id);
      if (buttonText4 == null) {
        break missingId;
      }

      // bottomLayout takes the root cast to ConstraintLayout instead of a lookup result. A root of
      // another type therefore throws ClassCastException at this point, after the button texts
      // have been found but before bottom_section is checked.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      id = ViewIds.bottom_section;
      View bottomSection = rootView.findViewById(id);
      if (bottomSection == null) {
        break missingId;
      }
      // The bottom section is wrapped the same way as the header and footer sections, and the raw
      // bottom_section view is not kept.
      FrameImageBinding binding_bottomSection = FrameImageBinding.bind(bottomSection);

      id = ViewIds.bottom_text1;
      TextView bottomText1 = rootView.findViewById(id);
      if (bottomText1 == null) {
        break missingId;
      }

      id = ViewIds.bottom_text2;
      TextView bottomText2 = rootView.findViewById(id);
      if (bottomText2 == null) {
        break missingId;
      }

      id = ViewIds.page_header;
      PageHeader pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      id = ViewIds.page_text1;
      TextView pageText1 = rootView.findViewById(id);
      if (pageText1 == null) {
        break missingId;
      }

      id = ViewIds.page_text2;
      TextView pageText2 = rootView.findViewById(id);
      if (pageText2 == null) {
        break missingId;
      }

      // scroll_view and its two texts are looked up from rootView like every other view, so the
      // texts are found wherever they sit under the root, not only inside the scroll view.
      id = ViewIds.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.scroll_text1;
      TextView scrollText1 = rootView.findViewById(id);
      if (scrollText1 == null) {
        break missingId;
      }

      id = ViewIds.scroll_text2;
      TextView scrollText2 = rootView.findViewById(id);
      if (scrollText2 == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. Because many of them are
      // TextViews, swapping two would still compile but would bind the wrong views.
      return new FormPageBinding2((ConstraintLayout) rootView, binding_headerSection, formHeader,
          fieldLabel1, fieldLabel2, fieldLabel3, fieldLabel4, binding_footerSection, footerText1,
          footerText2, footerText3, footerText4, footerText5, footerText6, secondFormHeader,
          noteLabel, noteText, buttonContainer, buttonText1, buttonText2, buttonText3, buttonText4,
          bottomLayout, binding_bottomSection, bottomText1, bottomText2, pageHeader, pageText1,
          pageText2, scrollView, scrollText1, scrollText2);
    }
    // This is reached only through a break, with id set to the failing ID. getResourceName turns
    // that ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
