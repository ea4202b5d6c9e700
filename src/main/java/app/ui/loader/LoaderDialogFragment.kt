/*
 * Shows a themed loading dialog with a message and either a Lottie animation or a static image,
 * plus a cancel icon. Tapping that icon and pressing back both route to LoaderCallback.onCancel.
 * The lifecycle order matters: onCreate sets the theme and captures safeContext, and
 * onCreateDialog builds the Dialog from them. onCreateView then inflates the binding, and
 * onViewCreated assigns the lateinit views before notifying the callback and styling them. Finally
 * onActivityCreated adjusts the window and calls onDialogCreated. setLoadingMessage and
 * alignLoaderContainer use the lateinit views, so they must run after onViewCreated.
 */
package app.ui.loader

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.config.AppConfigHolder
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.browser.asBoolean
import app.browser.BrowserUtilsKt.setStatusBarColor
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalrotia.mdp.androidLibs.R
import com.dalrotia.mdp.androidLibs.binding.LoaderDialogBinding

class LoaderDialogFragment : DialogFragment() {

    /**
     * Becomes true when onCreateView starts. Outside code can read it but cannot set it.
     */
    var viewCreated = false
        private set
    /**
     * Stays null until onCreateView, so requireBinding throws if it is called earlier.
     */
    private var binding: LoaderDialogBinding? = null
    private fun requireBinding(): LoaderDialogBinding {
        return binding!!
    }

    /**
     * Assigned in onCreate only when a context is present. onCreateDialog reads it, so an
     * unassigned value throws UninitializedPropertyAccessException there.
     */
    lateinit var safeContext: Context
    lateinit var loaderText: TextView
    lateinit var cancelAction: ImageView
    lateinit var loaderAnimation: LottieAnimationView
    lateinit var loaderContainer: LinearLayout
    lateinit var mainBackground: ConstraintLayout
    lateinit var staticImg: ImageView

    private var callback: LoaderCallback? = null

    // A single configured color gives a plain fill instead of the gradient
    private fun createDialogBackground(colorType: String): GradientDrawable {
        val colors = StyleConfig.getColors(colorType)
        val gradient = StyleConfig.createGradient(colors)

        // With two or more colors the gradient is used, and with exactly one a plain fill is used.
        // With none it falls back to whatever createGradient built from the empty list.
        // Color.parseColor throws on a string it cannot parse.
        return when {
            colors.size > 1 -> gradient
            colors.isNotEmpty() -> {
                GradientDrawable().apply {
                    setColor(Color.parseColor(colors[0]))
                }
            }

            else -> gradient
        }
    }

    private fun applyLoaderStyle() {
        ViewStyler.applyTextStyle(loaderText, "loaderText", context)

        // Skipped when there is no dialog or window yet.
        dialog?.window?.apply {
            setBackgroundDrawable(createDialogBackground("loaderBackground"))
        }
    }

    private fun setupCancelIcon() {
        val resources = resources
        // Looks up the drawable by name at runtime. A result of 0 means it was not found, and the
        // layout's own icon stays.
        val resId = resources.getIdentifier("img_close_loader", "drawable", safeContext.packageName)
        if (resId != 0) {
            cancelAction.setImageResource(resId)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dialog != null) {
            // Lets the window draw the system bar background before the status bar color is
            // applied below.
            dialog?.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        context?.let { setStatusBarColor(it, dialog, R.color.loader_status_bar) }
        // setWindowAnimations uses !! on the window, so it needs the dialog to exist, which it
        // does by this callback.
        setWindowAnimations(R.style.LoaderWindowAnimation)
        // The callback fires only after the window flags, status bar color and animations are set.
        callback?.onDialogCreated()
    }

    companion object {
        fun newInstance(dialogReadyCallback: LoaderCallback): LoaderDialogFragment {

            // The callback is kept only in a field, not in the fragment arguments.
            val loaderDialogFragment = LoaderDialogFragment()
            loaderDialogFragment.setCallback(dialogReadyCallback)
            return loaderDialogFragment
        }
    }

    fun getCallback(): LoaderCallback? {
        return callback
    }

    fun setCallback(callback: LoaderCallback?) {
        this.callback = callback
    }

    fun setLoadingMessage(loadingMessage: String) {
        loaderText.text = loadingMessage
        // The setting string is read through asBoolean. Static mode hides the animation, and
        // otherwise the static image is hidden and the animation is loaded and started.
        if (AppConfigHolder.getString("enableStaticImgLoader").asBoolean()) {
            staticImg.visibility = View.VISIBLE
            loaderAnimation.visibility = View.GONE
        } else {
            staticImg.visibility = View.GONE
            loaderAnimation.imageAssetsFolder = "images"
            loaderAnimation.setAnimation(R.raw.loader_animation)
            loaderAnimation.repeatMode = -1
            // INFINITE keeps the animation looping for as long as it plays.
            loaderAnimation.repeatCount = LottieDrawable.INFINITE
            loaderAnimation.playAnimation()
        }
    }

    fun setWindowAnimations(windowAnimations: Int) {
        dialog?.window!!.attributes.windowAnimations = windowAnimations
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.LoaderDialogTheme
        )
        // Captured here so that onCreateDialog, which runs later, can build the Dialog with it.
        context?.let { safeContext = it }
        super.onCreate(savedInstanceState)
    }

    fun alignLoaderContainer() {
        val alignlogo = AppConfigHolder.getString("alignLoaderLogo")
        // Only the exact value "CENTER" changes the layout, and any other value keeps the layout's
        // own params. The 0 for bottomToBottom is ConstraintLayout's PARENT_ID, so this ties the
        // container's bottom to the parent's bottom and drops the top margin.
        if (alignlogo == "CENTER") {
            (loaderContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                bottomToBottom = 0
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are bound before the callback and the styling below, because both may read
        // them.
        loaderText = requireBinding().messageText
        cancelAction = requireBinding().cancelAction
        loaderAnimation = requireBinding().loaderAnimation
        loaderContainer = requireBinding().loaderContainer
        mainBackground = requireBinding().mainBackgroundView
        staticImg = requireBinding().staticImg

        callback?.onViewCreated()
        applyLoaderStyle()
        alignLoaderContainer()
        setupCancelIcon()

        // The click only notifies the callback, and nothing here dismisses the dialog.
        cancelAction.setOnClickListener {
            getCallback()?.onCancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewCreated = true
        // attachToRoot is false because the returned root is attached by the fragment.
        binding = LoaderDialogBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme is the value set by setStyle in onCreate. Overriding onBackPressed without calling
        // super replaces the default cancel, so back only notifies the callback.
        return object : Dialog(safeContext, theme) {
            override fun onBackPressed() {
                getCallback()?.onCancel()
            }
        }
    }
}
