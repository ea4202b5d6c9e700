/*
 * Gives typed access to the root and six children of the scroll_page layout, whose root is a
 * ScrollView. inflate builds the views, attaches them to the parent only when asked, and passes
 * the root to bind. bind resolves the children by id in a fixed order and throws a
 * NullPointerException naming the first missing one. scrollView, the private root and getRoot all
 * refer to one view.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class ScrollPageBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PageHeader pageHeader;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * The root itself rather than a looked-up child, so it is the same object getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView headerText;

  private ScrollPageBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull PageHeader pageHeader, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout footerLayout, @NonNull ScrollView scrollView,
      @NonNull TextView descriptionText, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.image = image;
    this.pageHeader = pageHeader;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.headerText = headerText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout parameters; addView below attaches the root when
    // requested.
    View root = inflater.inflate(R.layout.scroll_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.scroll_page_image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.scroll_page_page_header;
      PageHeader pageHeader = (PageHeader) rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.scroll_page_content_layout;
      // Content and footer are both LinearLayouts told apart only by id; because the types match,
      // swapped ids in the layout would swap the two fields with no error.
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_page_footer_layout;
      LinearLayout footerLayout = (LinearLayout) rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      // Cast after the first four lookups, so a root that is not a ScrollView fails here with
      // ClassCastException only once those children are found.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.scroll_page_description_text;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.scroll_page_header_text;
      TextView headerText = (TextView) rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      return new ScrollPageBinding((ScrollView) rootView, image, pageHeader, contentLayout,
          footerLayout, scrollView, descriptionText, headerText);
    }
    // For example, if the header text is the only missing child, every earlier lookup succeeds and
    // the message names scroll_page_header_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
