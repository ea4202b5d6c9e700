/*
 * A shared dialog button listener that does nothing except dismiss the dialog.
 */
package com.bridavia.ebtframework.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
  public static final DismissListener DISMISS = new DismissListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
