/*
 * Builds a bottom-anchored passenger picker dialog from three parcelable lists passed in the
 * arguments bundle and sends the edited lists back to the target fragment through
 * onActivityResult. onViewCreated splits the pax list into regular and "UNN" entries and keeps
 * copies as baselines. It then wires the concession, pax and info-type adapters, whose callbacks
 * route into applySelection, updatePaxSelection and enterEditMode. A second edit mode swaps the
 * constraint layout, shows a date selector for the "UNN" entry and changes how the result is
 * collected. The done button's alpha serves as its enabled flag and is checked again on click.
 */
package app.concession.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfigHolder
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import app.core.style.setTextColor
import app.font.util.StyleUtils
import app.toast.ToastMaker
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidLibs.AnimationStyles
import com.dalrotia.mdp.androidLibs.ViewIds
import com.dalrotia.mdp.androidLibs.databinding.PaxSelectionDialogBinding
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import app.shared.base.callbacks.FragmentCallbacks
import travel.search.model.ConcessionPax
import travel.search.model.PaxInfoType

/**
 * These keys name the entries in both the arguments bundle written by create and the result Intent
 * written by returnResult, so the caller reads results under the same names it supplied.
 */
private const val PAX_LIST_KEY = "pax_list_key"
private const val PAX_INFO_TYPES_KEY = "pax_info_types_key"
private const val PAX_CONCESSION_TYPES_KEY = "pax_concession_types_key"

/**
 * Acts as its own click listener for the two action buttons and as the concession adapter's
 * callback, so every user action ends in one of the private handlers below.
 */
class PaxSelectionDialog : DialogFragment(), View.OnClickListener, ConcessionPaxListCallback {
    private var callbacks: FragmentCallbacks? = null
    private var binding: PaxSelectionDialogBinding? = null
    lateinit var paxListView: RecyclerView
    lateinit var dateSelectorView: RecyclerView
    lateinit var paxInfoTypesView: RecyclerView
    lateinit var concessionPaxListView: RecyclerView
    lateinit var paxListAdapter: PaxListAdapter
    lateinit var paxInfoTypesAdapter: PaxInfoAdapter
    lateinit var dateSelectorAdapter: DateSelectorAdapter
    lateinit var concessionAdapter: ConcessionPaxListAdapter
    /**
     * Starts true when the incoming list has a counted "UNN" entry, is set again by enterEditMode
     * and is cleared by the cancel button; validation, button text, layout and the collected
     * result all branch on it.
     */
    private var editMode = false
    private var toast: Toast? = null
    /**
     * Holds deep copies of the non-"UNN" pax taken once in onViewCreated; this class never changes
     * it afterwards, so it serves as the baseline for resets in applySelection, the cancel button
     * and the concession path of the done button.
     */
    private var paxList: ArrayList<ConcessionPax> = ArrayList()
    /**
     * Holds copies of the "UNN" pax only; it decides the initial edit mode and is the list checked
     * when edit mode is cancelled.
     */
    private var originalPaxList: ArrayList<ConcessionPax> = ArrayList()
    private var concessionPaxTypes: ArrayList<ConcessionPax> = ArrayList()
    /**
     * concessionAdapter is initialized only when this is true, so code that touches that adapter
     * is reached only on the concession path.
     */
    private var hasConcessions = false
    lateinit var doneButton: ActionButton
    lateinit var cancelButton: ActionButton
    lateinit var topDivider: View
    lateinit var bottomDivider: View

    companion object {
        /**
         * The callbacks object is stored in a field rather than in the arguments bundle, so after
         * the system recreates the fragment it is null and the onDialogReady and
         * onDialogViewCreated notifications are skipped through the safe calls.
         */
        fun create(
            paxList: ArrayList<ConcessionPax>,
            paxInfoTypes: ArrayList<PaxInfoType>,
            concessionPaxTypes: ArrayList<ConcessionPax>,
            fragmentCallbacks: FragmentCallbacks
        ): PaxSelectionDialog {
            val dialog = PaxSelectionDialog()
            dialog.callbacks = fragmentCallbacks
            val args = Bundle()
            args.putParcelableArrayList(PAX_LIST_KEY, paxList)
            args.putParcelableArrayList(PAX_INFO_TYPES_KEY, paxInfoTypes)
            args.putParcelableArrayList(PAX_CONCESSION_TYPES_KEY, concessionPaxTypes)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Handles callbacks from adapters and fragments
     */
    override fun onSelectedIndexChanged(selectedIndex: Int) = applySelection(true, selectedIndex)

    /**
     * When the concessionary flag is false, applySelection falls back to a copy of the first
     * regular pax; when true it uses the concession item at index 0.
     */
    override fun onConcessionaryToggled(concessionaryValid: Boolean) =
        applySelection(concessionaryValid)

    /**
     * Called by the date selector on each edit, so the done button's alpha tracks whether every
     * date of birth has been entered.
     */
    private fun onPaxChanged(selectedPax: ConcessionPax) = updateButtons(hasValidPax(selectedPax))

    /**
     * Handles all UI setup
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here and not in onCreateView because the dialog window is available by this point in
        // the lifecycle.
        dialog?.window?.attributes?.windowAnimations = AnimationStyles.dialogAnimation
        callbacks?.onDialogReady("pax_dialog")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding lives only between this call and onDestroyView; getBinding throws if it is
        // used outside that window.
        binding = PaxSelectionDialogBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paxListView = getBinding().paxListView
        dateSelectorView = getBinding().dateSelectorView
        paxInfoTypesView = getBinding().paxInfoTypesView
        concessionPaxListView = getBinding().concessionPaxListView
        bottomDivider = getBinding().bottomDivider

        // Every adapter is built inside this block, so the later code that reads the adapters
        // relies on arguments being present.
        arguments?.let { bundle ->
            val (regularPax, unaccompaniedPax) = splitPaxList(bundle)

            // deep copy
            paxList = regularPax.map { it.copy() }.toCollection(ArrayList())

            // Only the "UNN" entries are copied here, so the edit-mode decision and the cancel
            // check never see the regular pax.
            originalPaxList = unaccompaniedPax.map { it.copy() }.toCollection(ArrayList())

            // For example, a "UNN" entry with count 2 makes this true and the dialog opens
            // straight into edit mode; a count of 0 or no such entry keeps the normal mode.
            editMode = countUnaccompanied(originalPaxList) > 0

            concessionPaxTypes = bundle.getParcelableArrayList(PAX_CONCESSION_TYPES_KEY)
                ?: arrayListOf()

            // This list feeds the concession adapter, and its size alone decides hasConcessions:
            // one or more items turns on the concession layout and result handling.
            val rawConcessions: ArrayList<ConcessionPax> =
                bundle.getParcelableArrayList(PAX_CONCESSION_TYPES_KEY)
                    ?: arrayListOf()

            if (rawConcessions.size > 0) {
                hasConcessions = true
            }
            val (displayPaxTypes, infoPaxTypes) = splitInfoTypes(bundle)
            // The adapter gets its own copies: regular pax first, then "UNN" pax. Index 0 is
            // therefore the first regular pax, which the concession logic later swaps in and out.
            val adapterPaxList = regularPax.map { it.copy() }.toCollection(ArrayList())
            adapterPaxList.addAll(unaccompaniedPax.map { it.copy() })
            if (hasConcessions) {
                setupConcessionList(rawConcessions)
                if (concessionAdapter.hasSelectedPax) {
                    // If the concession list already has a selected item, that item takes the
                    // first regular slot, so the pax list opens showing the chosen concession.
                    adapterPaxList[0] = concessionAdapter.getPaxItems()[concessionAdapter.selectedPaxIndex]
                }
                arrangeConcessionLayout()
            }

            // The pax list is built after the concession adapter so that the swapped first slot is
            // already in the list it receives.
            setupPaxList(bundle, adapterPaxList, infoPaxTypes)
            setupInfoTypeList(bundle, displayPaxTypes, infoPaxTypes)
        }

        // The buttons are fetched before enterEditMode can run, because updateButtons inside it
        // writes the done button's alpha and the cancel button's text.
        cancelButton = getBinding().cancelButton
        cancelButton.text = (AppConfigHolder.localizedString("tx_merciapps_cancel"))
        doneButton = getBinding().doneButton
        doneButton.text = (AppConfigHolder.localizedString("tx_merciapps_done"))
        topDivider = getBinding().topDivider


        applyButtonStyles()


        cancelButton.setOnClickListener(this)
        doneButton.setOnClickListener(this)
        callbacks?.onDialogViewCreated("pax_dialog")
        // Runs last because enterEditMode needs paxListAdapter, paxInfoTypesAdapter and both
        // buttons to be initialized.
        if (editMode) {
            enterEditMode()
        }
    }

    private fun getBinding(): PaxSelectionDialogBinding {
        // Throws a NullPointerException if it is called before onCreateView or after
        // onDestroyView.
        return binding!!
    }

    /**
     * Split pax list into regular and unaccompanied
     */
    private fun splitPaxList(bundle: Bundle): Pair<List<ConcessionPax>, List<ConcessionPax>> {
        // A missing list entry yields two empty lists; otherwise input order is kept within each
        // half.
        val fullPaxList = bundle.getParcelableArrayList<ConcessionPax>(PAX_LIST_KEY)
        val unaccompaniedPax = mutableListOf<ConcessionPax>()
        val regularPax = mutableListOf<ConcessionPax>()

        fullPaxList?.forEach {
            if (it.paxType == "UNN") {
                unaccompaniedPax.add(it)
            } else {
                regularPax.add(it)
            }
        }

        return Pair(regularPax, unaccompaniedPax)
    }

    /**
     * Split info types into displayable and info-only
     */
    private fun splitInfoTypes(bundle: Bundle): Pair<ArrayList<PaxInfoType>, ArrayList<PaxInfoType>> {
        // The match ignores case, so a type whose name() is "INFO" or "Info" goes to the info-only
        // list and every other type is displayed.
        val allInfoTypes = bundle.getParcelableArrayList<PaxInfoType>(PAX_INFO_TYPES_KEY)
        val displayTypes = arrayListOf<PaxInfoType>()
        val infoOnlyTypes = arrayListOf<PaxInfoType>()

        allInfoTypes?.forEach {
            if (it.name().toLowerCase() == "info") {
                infoOnlyTypes.add(it)
            } else {
                displayTypes.add(it)
            }
        }

        return Pair(displayTypes, infoOnlyTypes)
    }

    /**
     * Counts unaccompanied minor pax in the list
     */
    private fun countUnaccompanied(paxList: ArrayList<ConcessionPax>): Int {
        // Only the first "UNN" entry is read, not a sum: for entries [UNN count 0, UNN count 3]
        // this returns 0.
        return paxList.firstOrNull { it.paxType == "UNN" }?.count ?: 0
    }

    /**
     * Setup pax info types list
     */
    private fun setupInfoTypeList(
        bundle: Bundle,
        displayPaxInfoTypes: ArrayList<PaxInfoType>,
        infoPaxInfoTypes: ArrayList<PaxInfoType>
    ) {
        activity?.let {
            // The trailing lambda lets a row in the info-type list switch the dialog into edit
            // mode.
            paxInfoTypesAdapter = PaxInfoAdapter(it, displayPaxInfoTypes, infoPaxInfoTypes, false) { enterEditMode() }
        }

        paxInfoTypesView.adapter = paxInfoTypesAdapter
        paxInfoTypesView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Setup date selector for unaccompanied pax
     */
    private fun setupDateList(unaccompanied: ConcessionPax) {
        // A new adapter is created on each entry into edit mode, bound to the "UNN" pax taken from
        // the pax adapter's extra list.
        dateSelectorAdapter = DateSelectorAdapter(
            context = requireContext(),
            unaccompaniedPax = unaccompanied,
            onPaxChanged = { changedPax -> onPaxChanged(changedPax) }
        )

        dateSelectorView.adapter = dateSelectorAdapter
        dateSelectorView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Setup pax list
     */
    private fun setupPaxList(
        bundle: Bundle,
        paxList: ArrayList<ConcessionPax>,
        distinctInfoPaxTypes: ArrayList<PaxInfoType>
    ) {
        // These colors are read from keys that create does not write, and Bundle.getInt returns 0
        // for an absent key.
        val counterTextColor = bundle.getInt("counterTextColor")
        val paxTitleTextColor = bundle.getInt("paxTitleTextColor")
        val paxDescTextColor = bundle.getInt("paxDescTextColor")

        // isUM captures editMode at construction; later mode changes reach the adapter through its
        // editMode property instead.
        paxListAdapter = PaxListAdapter(
            context = requireContext(),
            paxList = paxList,
            counterTextColor = counterTextColor,
            paxTitleTextColor = paxTitleTextColor,
            paxDescTextColor = paxDescTextColor,
            distinctInfoPaxTypes = distinctInfoPaxTypes,
            isUM = editMode,
            onPaxSelected = { updatePaxSelection(it) }
        )
        paxListView.adapter = paxListAdapter
        paxListView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Setup concession pax list
     */
    private fun setupConcessionList(concessionTypes: ArrayList<ConcessionPax>) {
        // The dialog itself is passed as the callback, so selection changes return through
        // onSelectedIndexChanged and onConcessionaryToggled.
        concessionAdapter = ConcessionPaxListAdapter(requireContext(), concessionTypes, this)
        concessionPaxListView.adapter = concessionAdapter
        concessionPaxListView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Enter UM edit mode
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun enterEditMode() {
        // The flag must be set before arrangeEditLayout, which branches on it to pick the edit
        // arrangement.
        editMode = true
        arrangeEditLayout()
        // The last extra entry in the pax adapter is treated as the pax whose details the date
        // selector edits.
        val unaccompaniedPax = paxListAdapter.extraPaxList.last()
        setupDateList(unaccompanied = unaccompaniedPax)
        paxListAdapter.editMode = editMode
        paxListAdapter.notifyDataSetChanged()
        paxInfoTypesAdapter.isCorsicaOnly = editMode
        paxInfoTypesAdapter.notifyDataSetChanged()
        dateSelectorView.visibility = View.VISIBLE
        // Validates against the date adapter's pax, so the done button starts dimmed until every
        // detail has a date of birth.
        updateButtons(hasValidPax(dateSelectorAdapter.getPax()))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updatePaxSelection(selectedPax: ConcessionPax) {
        // Only "UNN" selections are pushed into the date selector; every selection still refreshes
        // the done button.
        if (selectedPax.paxType == "UNN") {
            dateSelectorAdapter.setPax(selectedPax)
            dateSelectorAdapter.notifyDataSetChanged()
        }
        updateButtons(hasValidPax(selectedPax))
    }

    /**
     * Display concession selection
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applySelection(concession: Boolean, selectedIndex: Int = 0) {
        // The chosen pax object is handed to the pax adapter, which shares it with the concession
        // list; both adapters are then redrawn because both may show the selection.
        if (concession) {
            val selectedPax = concessionAdapter.getPaxItems()[selectedIndex]
            paxListAdapter.setSelectedPax(selectedPax)
        } else {
            // A copy is used so that edits in the adapter leave the baseline paxList unchanged.
            val defaultPax = paxList[0].copy()
            paxListAdapter.setSelectedPax(defaultPax)
        }
        paxListAdapter.notifyDataSetChanged()
        concessionAdapter.notifyDataSetChanged()
    }

    /**
     * Collect selected pax for result
     */
    private fun collectSelectedPax(): ArrayList<ConcessionPax> {
        // Regular pax keep their counts, but each extra entry is reset in place, including
        // clearing its details, so the result carries no "UNN" data in normal mode.
        val selectedPaxList = ArrayList<ConcessionPax>()
        selectedPaxList.addAll(paxListAdapter.paxList)

        paxListAdapter.extraPaxList.forEach { unaccompanied ->
            unaccompanied.count = 0
            unaccompanied.infoSelected = false
            unaccompanied.concessionSelected = false
            unaccompanied.details.clear()
            selectedPaxList.add(unaccompanied)
        }

        return selectedPaxList
    }

    /**
     * Collect all pax including unaccompanied
     */
    private fun collectAllPax(): ArrayList<ConcessionPax> {
        // Mirrors collectSelectedPax: the regular pax are zeroed in place while the extra entries
        // keep their counts and details, so the edit-mode result carries only the "UNN" data.
        val selectedPaxList = ArrayList<ConcessionPax>()

        paxListAdapter.paxList.forEach { pax ->
            pax.count = 0
            pax.infoSelected = false
            pax.concessionSelected = false
            selectedPaxList.add(pax)
        }
        selectedPaxList.addAll(paxListAdapter.extraPaxList)

        return selectedPaxList
    }

    /**
     * Called from onStart so the window is present; it spans the full width at the bottom of the
     * screen, wraps its content height and drops the default background.
     */
    private fun applyDialogWindow() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    fun applyButtonStyles() {
        // The scale defaults to 1f when the fragment has no context.
        doneButton.background = ButtonBackground(
            "customBtn1PrimaryBg",
            5,
            multiplier = context?.let { JsonUtils.getScale(it) } ?: 1f
        )
        doneButton.setTextColor("customBtn1PrimaryText", context)

        cancelButton.background = ButtonBackground(
            "customBtn1SecondaryBorder",
            4,
            "customBtn1SecondaryBg",
            multiplier = context?.let { JsonUtils.getScale(it) } ?: 1f
        )
        cancelButton.setTextColor("customBtn1SecondaryText", context)
        topDivider.setBackgroundColor(StyleUtils.parseColor("divider1"))
        bottomDivider.setBackgroundColor(StyleUtils.parseColor("divider1"))
    }

    /**
     * Validates selected pax: in UM mode every detail needs a value,
     * otherwise at least one pax must be counted
     */
    private fun hasValidPax(dialogSelectedPax: ConcessionPax): Boolean {
        // Edit mode needs at least one detail and a date of birth on each: two details with the
        // second date empty return false, and an empty details list also returns false. Normal
        // mode sums the adapter counts: counts 1 and 0 give 1, so it returns true.
        if (editMode) {
            var hasDetails = false
            dialogSelectedPax.details.forEach { detail ->
                if (detail.dateOfBirth.isEmpty()) return false
                else hasDetails = true
            }
            return hasDetails
        } else {
            return paxListAdapter.paxList.sumOf { it.count } > 0
        }
    }

    /**
     * Whether the done button is enabled, based on its alpha
     */
    private fun isDoneEnabled(): Boolean {
        // updateButtons sets the alpha only to 1f or 0.4f, so the alpha doubles as the enabled
        // state checked on click.
        return doneButton.alpha == 1F
    }

    /**
     * Arrange layout for concession mode
     */
    private fun arrangeConcessionLayout() {
        // Puts the concession list at the top of the parent and hangs the pax list below it.
        if (hasConcessions) {
            (concessionPaxListView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                it.topToBottom = ConstraintLayout.LayoutParams.UNSET
                concessionPaxListView.layoutParams = it
            }
            (paxListView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = concessionPaxListView.id
                it.topToTop = ConstraintLayout.LayoutParams.UNSET
                paxListView.layoutParams = it
            }
        }
    }

    /**
     * Arrange layout for edit mode
     */
    private fun arrangeEditLayout() {
        // Edit mode stacks info types, then the pax list, the divider and the date selector
        // anchored to the bottom. Otherwise the pax list is on top, then the divider and the info
        // types, and the date selector's constraints are cleared.
        if (editMode) {
            (paxInfoTypesView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                it.topToBottom = ConstraintLayout.LayoutParams.UNSET
                paxInfoTypesView.layoutParams = it
            }

            (paxListView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = paxInfoTypesView.id
                it.topToTop = ConstraintLayout.LayoutParams.UNSET
                paxListView.layoutParams = it
            }
            (bottomDivider.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = paxListView.id
                bottomDivider.layoutParams = it
            }
            (dateSelectorView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = bottomDivider.id
                it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                dateSelectorView.layoutParams = it
            }
        } else {
            (paxListView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = ConstraintLayout.LayoutParams.UNSET
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                paxListView.layoutParams = it
            }
            (bottomDivider.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = paxListView.id
                bottomDivider.layoutParams = it
            }
            (paxInfoTypesView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToTop = ConstraintLayout.LayoutParams.UNSET
                it.topToBottom = bottomDivider.id
                paxInfoTypesView.layoutParams = it
            }
            (dateSelectorView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToBottom = ConstraintLayout.LayoutParams.UNSET
                it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                dateSelectorView.layoutParams = it
            }
        }
    }

    /**
     * Update button text and state
     */
    private fun updateButtons(isEditVisible: Boolean) {
        // The cancel button reads "back" in edit mode because it returns to normal mode instead of
        // closing; the done button is dimmed to 0.4 whenever the check fails.
        if (editMode) {
            cancelButton.text = (AppConfigHolder.localizedString("tx_merciapps_back"))
            doneButton.alpha = if (!isEditVisible) .4f else 1f
        } else {
            cancelButton.text = (AppConfigHolder.localizedString("tx_merciapps_cancel"))
            doneButton.alpha = if (!isEditVisible) .4f else 1f
        }
    }

    /**
     * Override click
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        // Each button acts by mode: in edit mode cancel leaves the mode and done returns the "UNN"
        // result; in normal mode cancel dismisses and done returns the regular and concession
        // result.
        when (v.id) {
            ViewIds.cancelButton -> {
                if (editMode) {
                    // Leaving edit mode restores the normal layout and hides the date selector
                    // instead of closing the dialog.
                    editMode = false
                    arrangeEditLayout()
                    dateSelectorView.visibility = View.GONE
                    paxListAdapter.editMode = editMode
                    // Restores fresh copies of the regular pax taken in onViewCreated.
                    // editMode is already false, so the check below sums counts in that list.
                    paxListAdapter.paxList = paxList.map { it.copy() }.toCollection(ArrayList())
                    paxInfoTypesAdapter.isCorsicaOnly = editMode
                    paxInfoTypesAdapter.notifyDataSetChanged()
                    dateSelectorAdapter.notifyDataSetChanged()
                    paxListAdapter.notifyDataSetChanged()
                    updateButtons(
                        hasValidPax(originalPaxList.last()))
                } else {
                    dismiss()
                }
            }

            ViewIds.doneButton -> {
                if (editMode) {
                    // The alpha set by updateButtons gates submission; a dimmed button shows a
                    // hint instead.
                    if (isDoneEnabled()) {
                        val paxListResult = collectAllPax()

                        returnResult(
                            paxListResult,
                            paxInfoTypesResult = paxInfoTypesAdapter.paxInfoTypes,
                            concessionResult = null
                        )
                    } else {
                        // A positive count means passengers exist but dates are missing, so the
                        // date-of-birth message is shown; otherwise the at-least-one-pax message
                        // is shown.
                        val hasDates = dateSelectorAdapter.getPax().count > 0
                        showToast(if (hasDates) AppConfigHolder.localizedString("tx_merci_text_umnr_dob_message")
                        else AppConfigHolder.localizedString("tx_merciapps_search_atleaseonepax"))
                    }
                } else {
                    // Normal mode refuses to submit while no regular pax is counted.
                    if (!isDoneEnabled()) {
                        showToast(AppConfigHolder.localizedString("tx_merci_text_empty_pax_message"))
                        return
                    }
                    // Without concessions, the list from the arguments is returned unchanged.
                    var concessionResult: ArrayList<ConcessionPax> = concessionPaxTypes

                    if (hasConcessions) {
                        if (concessionAdapter.hasSelectedPax) {

                            // The selected concession currently sits in the pax adapter's first
                            // slot. The steps below move it back into the concession list and put
                            // a zeroed copy of the first regular pax in that slot.
                            concessionResult = concessionAdapter.getPaxItems()

                            val selectedPax = paxListAdapter.paxList[0]

                            val restoredPax = paxList[0].copy().apply {
                                count = 0
                                infoSelected = false
                                concessionSelected = false
                            }
                            paxListAdapter.paxList[0] = restoredPax

                            // The index is read before the reset loop, which clears isSelected on
                            // entries whose paxType differs from the chosen pax.
                            val selectedIndex = concessionResult
                                .indexOfFirst { it.isSelected }

                            // For example, with concession items A, B and C and B selected, any
                            // item whose paxType differs from the chosen pax is zeroed and
                            // deselected, and then index 1 is replaced by the counted pax from the
                            // adapter.
                            concessionResult.forEach { pax ->
                                if (pax.paxType != selectedPax.paxType) {
                                    pax.count = 0
                                    pax.infoSelected = false
                                    pax.concessionSelected = false
                                    pax.isSelected = false
                                }
                            }

                            concessionResult[selectedIndex] = selectedPax

                        } else {
                            // With nothing selected, every concession is cleared and the last item
                            // is marked selected as the default.
                            concessionResult.forEach { pax ->
                                pax.count = 0
                                pax.infoSelected = false
                                pax.concessionSelected = false
                                pax.isSelected = false
                            }
                            concessionResult.last().isSelected = true
                        }
                    }

                    returnResult(
                        paxListResult = collectSelectedPax(),
                        paxInfoTypesResult = paxInfoTypesAdapter.paxInfoTypes,
                        concessionResult = concessionResult
                    )
                }
            }
        }
    }

    /**
     * Return the result to the target fragment
     */
    private fun returnResult(
        paxListResult: ArrayList<ConcessionPax>,
        paxInfoTypesResult: ArrayList<PaxInfoType>?,
        concessionResult: ArrayList<ConcessionPax>?
    ) {
        // The result goes to the target fragment through onActivityResult with RESULT_OK; the
        // dialog is dismissed even when no target is set.
        targetFragment?.let { target ->
            val intent = Intent().apply {
                putExtra(PAX_LIST_KEY, paxListResult)
                paxInfoTypesResult?.let { putExtra(PAX_INFO_TYPES_KEY, it) }
                putExtra(PAX_CONCESSION_TYPES_KEY,concessionResult)
            }
            target.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
        dismiss()
    }

    /**
     * Shows toast messages
     */
    private fun showToast(message: String) {
        // The previous toast is cancelled first, so repeated taps replace the message instead of
        // queueing it.
        toast?.cancel()
        toast = context?.let { ToastMaker.make(it, message, Toast.LENGTH_LONG, false) }
        toast?.show()
    }

    override fun onStart() {
        super.onStart()
        // The window layout is applied on each start, after the dialog's window exists.
        applyDialogWindow()
    }
}
