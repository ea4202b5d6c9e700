/*
 * Shows a QR code bitmap in a full-screen, dimmed, title-less dialog that closes on an outside
 * touch. Factory.create packs the bitmap and a start Rect into the arguments. onCreateView
 * configures the dialog window and inflates the binding. onActivityCreated stores the image view
 * and container in the fields, then creates QrCodePresenter with this fragment and starts it with
 * those arguments. Back presses and dismissals both go to the presenter's dismiss.
 */
package app.loyalty.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dalnozo.miles.QrCodePresenter;
import app.voucher.view.ProfileImageView;
import com.dalrotia.mdp.androidLibs.binding.RoundedImageBinding2;
import com.joooonho.SelectableRoundedImageView;

public final class QrCodeDialogFragment extends DialogFragment implements ProfileImageView {
    /**
     * Factory instance that builds the dialog with its arguments set.
     */
    public static final Factory FACTORY = new Factory();
    public FrameLayout dialogContainer;
    public SelectableRoundedImageView qrCodeImageView;
    private Activity hostActivity;
    private RoundedImageBinding2 binding;
    private QrCodePresenter presenter;

    private final RoundedImageBinding2 getBinding() {
        RoundedImageBinding2 roundedImageBinding2 = this.binding;
        return roundedImageBinding2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is cast to Activity for the presenter, and a context that is not an Activity
        // makes the cast throw.
        Context context = getContext();
        if (context != null) {
            this.hostActivity = (Activity) context;
        }
        // DialogFragment builds the dialog in onCreateDialog before onCreateView runs, so it is
        // normally non-null here, yet each window step below still checks for null.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The feature has to be requested before the dialog's content is
            // set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window fills the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        if (dialog != null) {
            // Touching outside the content cancels the dialog, which dismisses it and so reaches
            // onDismiss and the presenter's dismiss.
            dialog.setCanceledOnTouchOutside(true);
        }

        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // The window draws nothing behind the inflated
            // layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (window != null) {
            // Together with the dim amount below, the screen behind is
            // darkened by 0.9 on a 0-to-1 scale.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (window != null) {
            window.setDimAmount(0.9f);
        }

        // The root is not attached to the container; the dialog fragment places it in the dialog
        // itself.
        binding = RoundedImageBinding2.inflate(inflater, container, false);
        FrameLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are stored before the presenter is created, because the presenter is given
        // this fragment as its ProfileImageView and the getters return null until now.
        SelectableRoundedImageView image = getBinding().image;
        setAvatar(image);
        FrameLayout rootLayout = getBinding().rootLayout;
        setImageContainer(rootLayout);
        Activity activity = this.hostActivity;
        QrCodePresenter qrCodePresenter = new QrCodePresenter(activity, this, this);
        this.presenter = qrCodePresenter;
        if (qrCodePresenter != null) {
            // The arguments set by the Factory are passed on unchanged, and they are null if the
            // fragment was not built by the Factory.
            qrCodePresenter.start(getArguments());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Back is overridden without calling super, so the dialog's own back handling never runs;
        // back only calls the presenter's dismiss and does nothing before onActivityCreated.
        return new Dialog(activity, getTheme()) {
            @Override
            public void onBackPressed() {
                QrCodePresenter qrCodePresenter = QrCodeDialogFragment.getPresenter(QrCodeDialogFragment.this);
                if (qrCodePresenter != null) {
                    qrCodePresenter.dismiss();
                }
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        QrCodePresenter qrCodePresenter = this.presenter;
        if (qrCodePresenter != null) {
            // The presenter is told before the base class completes the dismissal.
            qrCodePresenter.dismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void setAvatar(SelectableRoundedImageView selectableRoundedImageView) {
        this.qrCodeImageView = selectableRoundedImageView;
    }

    @Override
    public SelectableRoundedImageView getAvatar() {
        return this.qrCodeImageView;
    }

    @Override
    public void setImageContainer(FrameLayout frameLayout) {
        this.dialogContainer = frameLayout;
    }

    @Override
    public FrameLayout getImageContainer() {
        return this.dialogContainer;
    }

    /**
     * Lets the anonymous Dialog reach the private presenter, and returns null before
     * onActivityCreated has run.
     */
    public static final QrCodePresenter getPresenter(QrCodeDialogFragment fragment) {
        return fragment.presenter;
    }

    public static final class Factory {
        private Factory() {
        }

        public final QrCodeDialogFragment create(Bitmap bitmap, Rect startBoundsInt) {
            Bundle args = new Bundle();
            // Both values are stored as Parcelables under fixed keys, and either one may be null.
            args.putParcelable("qrCodeBitmap", bitmap);
            args.putParcelable("startBoundsInt", startBoundsInt);

            QrCodeDialogFragment fragment = new QrCodeDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
