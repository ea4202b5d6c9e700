/*
 * Contract for a view that exposes its avatar image and the frame around it, and lets callers
 * replace either one.
 */
package app.voucher.view;

import android.widget.FrameLayout;

import com.joooonho.SelectableRoundedImageView;

public interface ProfileImageView {
    FrameLayout getImageContainer();

    SelectableRoundedImageView getAvatar();

    void setImageContainer(FrameLayout frameLayout);

    void setAvatar(SelectableRoundedImageView selectableRoundedImageView);
}
