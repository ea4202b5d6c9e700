package app.upgrade.dialog;

/** Told when the upgrade dialog starts and when its views are ready for their content. */
public interface DialogCallback {
    void onDialogStart();

    void onViewReady();
}
