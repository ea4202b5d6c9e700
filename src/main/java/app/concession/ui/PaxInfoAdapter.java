/*
 * Shows passenger-info entries as toggle rows in a RecyclerView and opens alert dialogs from them.
 * The constructor derives three lists: the entries passed first, the subset of those whose code is
 * "UNN_AIR_CORSICA", and the second list followed by the first. The corsicaOnly flag picks which
 * list drives the row count and the binding, and in that mode at most one row appears. Each row's
 * switch opens a details dialog with an optional link, and its info icon opens an info dialog.
 * Both dialogs are shown through the activity's fragment manager under the tag "alert_dialog".
 */
package app.concession.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.BrowserUtilsKt;
import app.config.AppConfigHolder;
import travel.search.model.PaxInfoType;
import app.cabin.ThemeColors;
import alert.dialog.AlertDialogFragment;

import com.dalrotia.mdp.androidLibs.binding.ToggleInfoBinding;
import com.dalrotia.mdp.uiKitCommon.toggleinfoview.ToggleInfoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class PaxInfoAdapter extends RecyclerView.Adapter<PaxInfoAdapter.PaxInfoHolder> {
    private final FragmentActivity activity;
    /**
     * Callback supplied by the owner; in this file it is only stored and handed out through
     * getLoadUmnrCallback.
     */
    private final Function0<Unit> loadUmnrCallback;
    /**
     * Chooses between the Corsica subset and paxInfoTypes for both countItems and
     * PaxInfoHolder.getPaxInfoTypeAt; the two read the same flag, so positions stay within the
     * list that is bound.
     */
    private boolean corsicaOnly;
    /**
     * Holds the binding from the latest onCreateViewHolder call; the holder constructor reads its
     * views from here, so the field must be filled right before each holder is built.
     */
    private ToggleInfoBinding binding;
    private ArrayList<PaxInfoType> paxInfoTypes;
    private ArrayList<PaxInfoType> corsicaPaxInfoTypes;
    /**
     * Entries of the second constructor list followed by those of paxInfoTypes, exposed through
     * getAllPaxInfoTypes; rows are never bound from it.
     */
    private ArrayList<PaxInfoType> allPaxInfoTypes;

    public PaxInfoAdapter(
            FragmentActivity activity,
            ArrayList<PaxInfoType> paxInfoTypes,
            ArrayList<PaxInfoType> paxInfoTypeList,
            boolean corsicaOnly,
            Function0<Unit> loadUMNRCallback
    ) {
        this.activity = activity;
        this.corsicaOnly = corsicaOnly;
        this.loadUmnrCallback = loadUMNRCallback;
        this.paxInfoTypes = PaxInfoTypeLists.copyOf(paxInfoTypes);
        // Must run after paxInfoTypes is assigned, because the filter reads that field's list;
        // matching entries then sit in both lists.
        this.corsicaPaxInfoTypes = filterCorsicaPaxInfo(this.paxInfoTypes);
        this.allPaxInfoTypes = PaxInfoTypeLists.copyOf(paxInfoTypeList);
        // Appends the paxInfoTypes entries after whatever copyOf returned for the second list.
        this.allPaxInfoTypes.addAll(this.paxInfoTypes);
    }

    @Override
    public PaxInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a new row layout into the shared binding field before the holder is built,
        // because PaxInfoHolder's constructor pulls toggleInfo and divider from that field rather
        // than from the view it receives.
        this.binding = ToggleInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PaxInfoHolder(this.requireBinding().getRoot());
    }

    @Override
    public void onBindViewHolder(PaxInfoHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return this.countItems();
    }

    private final boolean hasCorsicaPaxInfo() {
        return this.corsicaPaxInfoTypes.size() > 0;
    }

    /**
     * Fails with a NullPointerException if no holder has been created yet, since the binding only
     * exists after onCreateViewHolder.
     */
    private final ToggleInfoBinding requireBinding() {
        ToggleInfoBinding toggleInfoBinding = binding;
        Objects.requireNonNull(toggleInfoBinding);
        return toggleInfoBinding;
    }

    private final int countItems() {
        // In Corsica-only mode a single row is shown when a Corsica entry exists
        if (this.corsicaOnly) {
            // With two Corsica entries this still returns 1, so only the first one, at index 0, is
            // ever bound.
            return this.hasCorsicaPaxInfo() ? 1 : 0;
        } else {
            return this.paxInfoTypes.size();
        }
    }

    /**
     * Builds a new list holding, in order, each entry whose getCode() equals "UNN_AIR_CORSICA"; a
     * null input yields an empty list, and Objects.equals keeps a null code from throwing.
     */
    private final ArrayList<PaxInfoType> filterCorsicaPaxInfo(ArrayList<PaxInfoType> paxInfoTypeList) {
        ArrayList paxInfoTypes = new ArrayList();
        if (null != paxInfoTypeList) {
            Iterator iterator = paxInfoTypeList.iterator();

            while (iterator.hasNext()) {
                PaxInfoType paxInfoType = (PaxInfoType) iterator.next();
                if (Objects.equals(paxInfoType.getCode(), "UNN_AIR_CORSICA")) {
                    paxInfoTypes.add(paxInfoType);
                }
            }
        }

        return paxInfoTypes;
    }

    /**
     * Builds the dialog from the entry's message key with cancel and view-more labels when the URL
     * key resolves to text; when that text is empty the positive label becomes the OK string and
     * the cancel label an empty string.
     */
    private final void showDetailsDialog(PaxInfoType paxInfoType) {
        String cancelLabel;
        AppConfigHolder.RemoteConfig strings = AppConfigHolder.LocalizedStrings;
        cancelLabel = strings.getString("tx_merciapps_cancel");
        String okLabel = strings.getString("tx_merciapps_view_more");
        String urlText = strings.getString(paxInfoType.getUrlKey());
        if (urlText.length() == 0) {
            okLabel = strings.getString("tx_merci_awd_ok");
            cancelLabel = "";
        }

        AlertDialogFragment
                .create(
                        AlertDialogFragment.ALERT_TYPE, (String) null,
                        strings.getString(paxInfoType.getMessageKey()),
                        okLabel,
                        cancelLabel,
                        new Function1() {
                            @Override
                            public Object invoke(Object dialog) {
                                this.setUpButtons((AlertDialogFragment) dialog);
                                return Unit.INSTANCE;
                            }

                            // Wires both buttons of the dialog the callback receives: the negative
                            // one only dismisses, the positive one opens the link first when there
                            // is one.
                            public final void setUpButtons(final AlertDialogFragment alertDialog) {
                                alertDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // Re-checks the captured URL text, so with an empty URL
                                        // the positive button acts as a plain OK and only
                                        // dismisses.
                                        if (urlText.length() > 0) {
                                            FragmentActivity hostActivity = alertDialog.getActivity();
                                            // getActivity() returns null once the dialog is
                                            // detached; the link is then skipped but the dismiss
                                            // below still runs.
                                            if (null != hostActivity) {
                                                FragmentActivity it = hostActivity;
                                                BrowserUtilsKt.openUrl(it, urlText, ThemeColors.resolveColor("primaryColor"));
                                            }
                                        }

                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        },
                        null,
                        false
                ).show(this.activity.getSupportFragmentManager(), "alert_dialog");
    }

    /**
     * Shows the entry's info-text string with a null positive label and an empty negative label;
     * only the positive button is wired, and it just dismisses.
     */
    private final void showInfoDialog(PaxInfoType paxInfoType) {
        AlertDialogFragment
                .create(
                        AlertDialogFragment.ALERT_TYPE, (String) null,
                        AppConfigHolder.LocalizedStrings.getString(paxInfoType.getInfoTextKey()),
                        (String) null, "",
                        new Function1() {
                            @Override
                            public Object invoke(Object dialog) {
                                this.setUpButtons((AlertDialogFragment) dialog);
                                return Unit.INSTANCE;
                            }

                            public final void setUpButtons(final AlertDialogFragment alertDialog) {
                                alertDialog.getPositiveButton().setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                alertDialog.dismiss();
                                            }
                                        }
                                );
                            }
                        },
                        null,
                        false
                ).show(this.activity.getSupportFragmentManager(), "alert_dialog");
    }

    /**
     * Static entry points that the holder's listeners and constructor use to reach the adapter's
     * dialogs, callback and binding.
     */
    public static final void handleInfoClick(PaxInfoAdapter adapter, PaxInfoType infoType) {
        adapter.showInfoDialog(infoType);
    }

    public static final void handleDetailsClick(PaxInfoAdapter adapter, PaxInfoType infoType) {
        adapter.showDetailsDialog(infoType);
    }

    public static final Function0 getLoadUmnrCallback(PaxInfoAdapter adapter) {
        return adapter.loadUmnrCallback;
    }

    public static final ToggleInfoBinding getBinding(PaxInfoAdapter adapter) {
        return adapter.requireBinding();
    }

    public final ArrayList<PaxInfoType> getAllPaxInfoTypes() {
        return allPaxInfoTypes;
    }

    public final boolean isCorsicaOnly() {
        return corsicaOnly;
    }

    public final ArrayList<PaxInfoType> getPaxInfoTypes() {
        return this.paxInfoTypes;
    }

    public final ArrayList<PaxInfoType> getCorsicaPaxInfoTypes() {
        return this.corsicaPaxInfoTypes;
    }

    /**
     * Only stores the flag; the row count and the list read by PaxInfoHolder follow it on their
     * next call.
     */
    public final void setCorsicaOnly(boolean isCorsicaOnly) {
        this.corsicaOnly = isCorsicaOnly;
    }

    public final class PaxInfoHolder extends RecyclerView.ViewHolder {
        private final ToggleInfoView toggleInfoView;
        private final View divider;

        /**
         * Takes the entry from the Corsica subset in Corsica-only mode, else from paxInfoTypes;
         * position lies in the range countItems gave for the same mode.
         */
        private final PaxInfoType getPaxInfoTypeAt(int position) {
            PaxInfoType paxInfoType = PaxInfoAdapter.this.isCorsicaOnly()
                    ? PaxInfoAdapter.this.getCorsicaPaxInfoTypes().get(position)
                    : PaxInfoAdapter.this.getPaxInfoTypes().get(position);
            return paxInfoType;
        }

        private final void bindToggle(ToggleInfoView toggleInfoView, PaxInfoType paxInfoType) {
            toggleInfoView.getToggleText().setText(AppConfigHolder.LocalizedStrings.getString(paxInfoType.getLabelKey()));
            // Clears the old listener before setChecked, because a recycled switch still carries
            // its previous entry's listener and setChecked would fire it and open that entry's
            // details dialog.
            toggleInfoView.getToggleSwitch().setOnCheckedChangeListener(null);
            toggleInfoView.getToggleSwitch().setChecked(paxInfoType.isSelected());
            // The icon's visibility follows the message key, while a tap on it shows the string
            // for the info-text key.
            if (paxInfoType.getMessageKey().length() == 0) {
                toggleInfoView.getInfoImage().setVisibility(View.GONE);
            } else {
                toggleInfoView.getInfoImage().setVisibility(View.VISIBLE);
                toggleInfoView.getInfoImage().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                PaxInfoAdapter.handleInfoClick(PaxInfoAdapter.this, paxInfoType);
                            }
                        }
                );
            }

            // Attached after setChecked so the bind itself does not trigger it; any change, on or
            // off, opens the details dialog and the new checked state is not read.
            toggleInfoView.getToggleSwitch().setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            PaxInfoAdapter.handleDetailsClick(PaxInfoAdapter.this, paxInfoType);
                        }
                    }
            );
        }

        public final void bind(int position) {
            PaxInfoType paxInfoType = this.getPaxInfoTypeAt(position);
            this.bindToggle(this.toggleInfoView, paxInfoType);
        }

        public PaxInfoHolder(View view) {
            super(view);
            // Reads the views from the adapter's binding, which onCreateViewHolder has just filled
            // for this same view; the view parameter only goes to the superclass.
            ToggleInfoView infoView = PaxInfoAdapter.getBinding(PaxInfoAdapter.this).toggleInfo;
            this.toggleInfoView = infoView;
            View dividerView = PaxInfoAdapter.getBinding(PaxInfoAdapter.this).divider;
            this.divider = dividerView;
            this.divider.setBackgroundColor(ThemeColors.resolveColor("divider1"));
        }
    }
}
