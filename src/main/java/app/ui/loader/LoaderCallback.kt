package app.ui.loader

/**
 * Listener of LoaderDialogFragment: its dialog and view were created, or the user asked to cancel
 * (close icon or back key).
 */
interface LoaderCallback {
    fun onDialogCreated()
    fun onViewCreated()
    fun onCancel()
}
