package app.dalnozo.miles

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.voucher.view.ProfileImageView

/** Shows the member's QR card full screen; back or a tap outside closes it. */
class QrCodePresenter(
    private val activity: Activity?,
    private val dialog: DialogFragment,
    private val view: ProfileImageView
) {
    fun start(arguments: Bundle?) {
        view.avatar.setImageBitmap(arguments?.getParcelable<Bitmap>("qrCodeBitmap"))
        view.imageContainer.setOnClickListener { dismiss() }
    }

    fun dismiss() {
        if (dialog.isAdded && !dialog.isRemoving) dialog.dismissAllowingStateLoss()
    }
}
