/*
 * Binds the views of the expiring-miles page, whose root is a NestedScrollView, into one object of
 * typed, final references. inflate builds the layout from R.layout.expiring_miles_page, optionally
 * adds it to the parent, and passes the root to bind. bind looks up twenty-two children in a fixed
 * order inside a labeled block, and the first null lookup breaks out to an error path. That path
 * throws a NullPointerException naming the missing view's resource, so a returned binding always
 * has every field set. getRoot exposes the scroll view.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class ExpiringMilesPageBinding {
  /**
   * The view passed to bind, cast to NestedScrollView; it is the only view here not found by ID,
   * and getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView awardMilesLabel;

  @NonNull
  public final TextView awardMilesValue;

  @NonNull
  public final ConstraintLayout balanceLayout;

  @NonNull
  public final TextView currentTier;

  @NonNull
  public final ExpiringMilesBox expiringMilesBox;

  @NonNull
  public final ActionButton loadMoreButton;

  @NonNull
  public final TextView memberBalanceLabel;

  @NonNull
  public final TextView memberBalanceValue;

  @NonNull
  public final TextView milesActivitiesLabel;

  @NonNull
  public final ConstraintLayout milesBalanceCard;

  @NonNull
  public final ConstraintLayout milesStatementMainLayout;

  @NonNull
  public final PageHeader milesStatementPageHeader;

  @NonNull
  public final TextView nextTier;

  @NonNull
  public final RecyclerView rvMonthsList;

  @NonNull
  public final ActionButton showLessButton;

  @NonNull
  public final TextView tierLabel;

  @NonNull
  public final TextView tierMilesLabel;

  @NonNull
  public final TextView tierMilesValue;

  @NonNull
  public final ProgressBar tierProgressBar;

  @NonNull
  public final TextView tierSectorLabel;

  @NonNull
  public final TextView tierSectorValue;

  @NonNull
  public final TextView tierValue;

  /**
   * Private, so instances come only from bind, which passes arguments in the same order as the
   * fields are declared; adding a view means changing the field, this parameter list and the call
   * in bind together.
   */
  private ExpiringMilesPageBinding(@NonNull NestedScrollView rootView, @NonNull TextView awardMilesLabel, @NonNull TextView awardMilesValue, @NonNull ConstraintLayout balanceLayout, @NonNull TextView currentTier, @NonNull ExpiringMilesBox expiringMilesBox, @NonNull ActionButton loadMoreButton, @NonNull TextView memberBalanceLabel, @NonNull TextView memberBalanceValue, @NonNull TextView milesActivitiesLabel, @NonNull ConstraintLayout milesBalanceCard, @NonNull ConstraintLayout milesStatementMainLayout, @NonNull PageHeader milesStatementPageHeader, @NonNull TextView nextTier, @NonNull RecyclerView rvMonthsList, @NonNull ActionButton showLessButton, @NonNull TextView tierLabel, @NonNull TextView tierMilesLabel, @NonNull TextView tierMilesValue, @NonNull ProgressBar tierProgressBar, @NonNull TextView tierSectorLabel, @NonNull TextView tierSectorValue, @NonNull TextView tierValue) {
    this.rootView = rootView;
    this.awardMilesLabel = awardMilesLabel;
    this.awardMilesValue = awardMilesValue;
    this.balanceLayout = balanceLayout;
    this.currentTier = currentTier;
    this.expiringMilesBox = expiringMilesBox;
    this.loadMoreButton = loadMoreButton;
    this.memberBalanceLabel = memberBalanceLabel;
    this.memberBalanceValue = memberBalanceValue;
    this.milesActivitiesLabel = milesActivitiesLabel;
    this.milesBalanceCard = milesBalanceCard;
    this.milesStatementMainLayout = milesStatementMainLayout;
    this.milesStatementPageHeader = milesStatementPageHeader;
    this.nextTier = nextTier;
    this.rvMonthsList = rvMonthsList;
    this.showLessButton = showLessButton;
    this.tierLabel = tierLabel;
    this.tierMilesLabel = tierMilesLabel;
    this.tierMilesValue = tierMilesValue;
    this.tierProgressBar = tierProgressBar;
    this.tierSectorLabel = tierSectorLabel;
    this.tierSectorValue = tierSectorValue;
    this.tierValue = tierValue;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpiringMilesPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the page's own root rather than the parent;
    // attaching is done by the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.expiring_miles_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpiringMilesPageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // The labeled block replaces nested ifs: each break missingId jumps past the return straight
    // to the error path, where the locals declared inside are out of scope. For example, if
    // rvMonthsList is absent, id equals R.id.rvMonthsList at the break and the message names that
    // resource.
    missingId: {
      id = R.id.awardMilesLabel;
      TextView awardMilesLabel = rootView.findViewById(id);
      if (awardMilesLabel == null) {
        break missingId;
      }
      id = R.id.awardMilesValue;
      TextView awardMilesValue = rootView.findViewById(id);
      if (awardMilesValue == null) {
        break missingId;
      }
      id = R.id.balanceLayout;
      ConstraintLayout balanceLayout = rootView.findViewById(id);
      if (balanceLayout == null) {
        break missingId;
      }
      id = R.id.currentTier;
      TextView currentTier = rootView.findViewById(id);
      if (currentTier == null) {
        break missingId;
      }
      id = R.id.expiringMilesBox;
      ExpiringMilesBox expiringMilesBox = rootView.findViewById(id);
      if (expiringMilesBox == null) {
        break missingId;
      }
      id = R.id.loadMoreButton;
      ActionButton loadMoreButton = rootView.findViewById(id);
      if (loadMoreButton == null) {
        break missingId;
      }
      id = R.id.memberBalanceLabel;
      TextView memberBalanceLabel = rootView.findViewById(id);
      if (memberBalanceLabel == null) {
        break missingId;
      }
      id = R.id.memberBalanceValue;
      TextView memberBalanceValue = rootView.findViewById(id);
      if (memberBalanceValue == null) {
        break missingId;
      }
      id = R.id.milesActivitiesLabel;
      TextView milesActivitiesLabel = rootView.findViewById(id);
      if (milesActivitiesLabel == null) {
        break missingId;
      }
      id = R.id.milesBalanceCard;
      ConstraintLayout milesBalanceCard = rootView.findViewById(id);
      if (milesBalanceCard == null) {
        break missingId;
      }
      id = R.id.milesStatementMainLayout;
      ConstraintLayout milesStatementMainLayout = rootView.findViewById(id);
      if (milesStatementMainLayout == null) {
        break missingId;
      }
      id = R.id.milesStatementPageHeader;
      PageHeader milesStatementPageHeader = rootView.findViewById(id);
      if (milesStatementPageHeader == null) {
        break missingId;
      }
      id = R.id.nextTier;
      TextView nextTier = rootView.findViewById(id);
      if (nextTier == null) {
        break missingId;
      }
      id = R.id.rvMonthsList;
      RecyclerView rvMonthsList = rootView.findViewById(id);
      if (rvMonthsList == null) {
        break missingId;
      }
      id = R.id.showLessButton;
      ActionButton showLessButton = rootView.findViewById(id);
      if (showLessButton == null) {
        break missingId;
      }
      id = R.id.tierLabel;
      TextView tierLabel = rootView.findViewById(id);
      if (tierLabel == null) {
        break missingId;
      }
      id = R.id.tierMilesLabel;
      TextView tierMilesLabel = rootView.findViewById(id);
      if (tierMilesLabel == null) {
        break missingId;
      }
      id = R.id.tierMilesValue;
      TextView tierMilesValue = rootView.findViewById(id);
      if (tierMilesValue == null) {
        break missingId;
      }
      id = R.id.tierProgressBar;
      ProgressBar tierProgressBar = rootView.findViewById(id);
      if (tierProgressBar == null) {
        break missingId;
      }
      id = R.id.tierSectorLabel;
      TextView tierSectorLabel = rootView.findViewById(id);
      if (tierSectorLabel == null) {
        break missingId;
      }
      id = R.id.tierSectorValue;
      TextView tierSectorValue = rootView.findViewById(id);
      if (tierSectorValue == null) {
        break missingId;
      }
      id = R.id.tierValue;
      TextView tierValue = rootView.findViewById(id);
      if (tierValue == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded; the cast to NestedScrollView comes after all
      // lookups, so a missing child is reported before a wrong root type raises
      // ClassCastException.
      return new ExpiringMilesPageBinding((NestedScrollView) rootView, awardMilesLabel, awardMilesValue, balanceLayout, currentTier, expiringMilesBox, loadMoreButton, memberBalanceLabel, memberBalanceValue, milesActivitiesLabel, milesBalanceCard, milesStatementMainLayout, milesStatementPageHeader, nextTier, rvMonthsList, showLessButton, tierLabel, tierMilesLabel, tierMilesValue, tierProgressBar, tierSectorLabel, tierSectorValue, tierValue);
    }
    // Runs only after a break; getResourceName converts the stored numeric ID to its resource
    // name, and throws Resources.NotFoundException itself if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
