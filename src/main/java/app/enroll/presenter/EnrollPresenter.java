/*
 * Connects the app store to the enrolment screen. After subscribe, TripMapper takes the enroll
 * part of each app state and drops any state equal to the last one. newState then turns each
 * remaining state into calls on callbacks the view set beforehand. A change in loading drives the
 * show and hide callbacks. An initialized state copies its step, form data and state and city
 * lists into fields, while every non-null state refreshes the config and the gender buttons. The
 * other fields hold view-side values (texts, lists, selection, date picker) through plain getters
 * and setters.
 */
package app.enroll.presenter;

import android.app.DatePickerDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.enroll.user.CityOption;
import app.enroll.user.ConfigData;
import app.enroll.user.CountData;
import app.enroll.user.DropdownOption;
import app.enroll.user.EnrollUserObject;
import app.enroll.user.FormData;
import app.enroll.user.FormOption;
import app.enroll.user.FormSection;
import app.enroll.user.StateOption;
import app.enroll.user.TitleOption;
import app.enroll.user.TravelerData;
import app.enroll.user.ValidatorOption;

import app.state.StateWrapper;
import app.events.EventBus;
import app.ui.action.CityListEvent;
import app.ui.action.ConfigEvent;
import app.ui.action.EnrollEvent;
import app.ui.action.FetchDataEvent;
import app.ui.action.FetchTitlesEvent;
import app.ui.action.LoadingEvent;
import app.ui.action.StateListEvent;
import app.ui.action.StepEvent;
import app.ui.state.EnrollState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;

import org.rekotlin.StoreSubscriber;
import org.rekotlin.Subscription;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

/**
 * Receives EnrollState through newState and hands each part to callbacks set by the view; the dispatch,
 * fetch and enroll methods only pass new events to EventBus.getDefault() and change no field here.
 */
public final class EnrollPresenter extends EnrollPageState implements StoreSubscriber<EnrollState> {

    /**
     * initializeCallback, fieldDataCallback, configDataCallback and genderButtonsCallback must all
     * be set before the first non-null state reaches newState, which calls them without checks.
     */
    @NotNull
    public Function0<Unit> initializeCallback;

    /**
     * Called with formData from each initialized state, before stateList and cityList are
     * refreshed from that same state.
     */
    @NotNull
    public Function1<? super FormData, Unit> fieldDataCallback;

    /**
     * Called with state.getConfigData() on every non-null state, initialized or not.
     */
    @NotNull
    public Function1<? super ConfigData, Unit> configDataCallback;

    /**
     * Called last in newState, after the config callback, on every non-null state.
     */
    @NotNull
    public Function0<Unit> genderButtonsCallback;

    /**
     * Has no starting value; getTitleList throws until setTitleList has run.
     */
    @NotNull
    public ArrayList<FormOption> titleList;

    /**
     * The two loading callbacks may stay null; newState tests them before use.
     */
    private Function0<Unit> hideLoadingCallback;

    private Function0<Unit> showLoadingCallback;

    /**
     * Unset after construction; getDatePicker throws until setDatePicker is called.
     */
    @NotNull
    public DatePickerDialog datePicker;

    @Nullable
    private ArrayList<CityOption> optionList;

    @Nullable
    private ArrayList<FormOption> tripList;

    @Nullable
    private ArrayList<DropdownOption> dropdownList;

    @Nullable
    private ArrayList<ValidatorOption> validatorList;

    /**
     * cityList and stateList start empty, and each initialized state replaces them with whatever
     * state.getCityList() and state.getStateList() return.
     */
    @Nullable
    private ArrayList<CityOption> cityList = new ArrayList<>();

    @Nullable
    private ArrayList<StateOption> stateList = new ArrayList<>();

    @Nullable
    private  ArrayList<FormSection> formItems;
    /**
     * Starts at 1 and follows state.getStep() once states are initialized; dispatchStep does not
     * change it.
     */
    private int currentStep;
    /**
     * These texts start as empty strings and change only through their setters, which reject null,
     * so the getters never return null.
     */
    private String primaryText;
    private String labelText;
    private String hintText;
    private String errorText;
    private String subtitleText;
    private String footerText;
    private String buttonText;
    private String flagText;

    /**
     * Starts at 0; the field is private and only setSelectedIndex changes it.
     */
    private int selectedIndex;

    @NotNull
    private CountData countData;

    @NotNull
    private TravelerData travelerData;

    /**
     * The last isLoading value newState saw; it starts false, so a first state that is not loading
     * fires neither loading callback.
     */
    private boolean loading;

    @NotNull
    private ArrayList<JSONObject> jsonList;

    @NotNull
    private FormData formData;

    /**
     * Leaves titleList, datePicker and all callbacks unset; only the fields below get starting
     * values.
     */
    public EnrollPresenter(@NotNull Fragment confirmPasswordFragment, @NotNull Context context){
        currentStep = 1;
        primaryText = "";
        labelText = "";
        hintText = "";
        errorText = "";
        subtitleText = "";
        footerText = "";
        buttonText = "";
        flagText = "";
        countData = new CountData();
        travelerData = new TravelerData();
        jsonList = new ArrayList<>();
        formData = new FormData();
    }



    @Override
    public void newState(@Nullable EnrollState state) {
        EnrollPresenter secondActionUiController = this;

        // A null state is ignored: no callback runs and no field changes.
        if (state != null) {

            // The callbacks fire only on a change: states arriving with isLoading true, true,
            // false run show once and then hide once.
            if (secondActionUiController.loading != state.isLoading()) {
                secondActionUiController.loading = state.isLoading();
                if (state.isLoading()) {
                    if (secondActionUiController.showLoadingCallback != null) {
                        secondActionUiController.showLoadingCallback.invoke();
                    }
                } else if (secondActionUiController.hideLoadingCallback != null) {
                    secondActionUiController.hideLoadingCallback.invoke();
                }
            }

            // Until a state is initialized, initializeCallback runs for each such state instead,
            // and the step, form data and lists keep their values.
            if (state.isInitialized()) {
                secondActionUiController.currentStep = state.getStep();
                secondActionUiController.formData = state.getFormData();

               // Runs before the lists below are copied, so a callback that reads getStateList or
               // getCityList still sees the previous state's lists.
               secondActionUiController.fieldDataCallback.invoke(secondActionUiController.formData);

                secondActionUiController.stateList = state.getStateList();
                secondActionUiController.cityList = state.getCityList();
            } else {
                secondActionUiController.initializeCallback.invoke();
           }

            // Runs for both initialized and uninitialized states, after the branch above.
            secondActionUiController.configDataCallback.invoke(state.getConfigData());

            secondActionUiController.genderButtonsCallback.invoke();

        }

    }


    /**
     * TripMapper narrows the app state to the enroll part before it reaches newState; pass the same
     * presenter to unsubscribe.
     */
    public final void subscribe() {
        EventBus.getDefault().subscribe(this, EnrollPresenter.TripMapper.instance);
    }

    public final void unsubscribe() {
        EventBus.getDefault().unsubscribe(this);
    }

    @Nullable
    public final String getSubtitleText() {
        return this.subtitleText;
    }

    public final void setSubtitleText(@NotNull String subtitleText) {
        Intrinsics.checkNotNullParameter(subtitleText, "<set-?>");
        this.subtitleText = subtitleText;
    }

    @Nullable
    public final String getFooterText() {
        return this.footerText;
    }

    public final void setFooterText(@NotNull String footerText) {
        Intrinsics.checkNotNullParameter(footerText, "<set-?>");
        this.footerText = footerText;
    }

    @Nullable
    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final void setPrimaryText(@NotNull String primaryText) {
        Intrinsics.checkNotNullParameter(primaryText, "<set-?>");
        this.primaryText = primaryText;
    }

    @NotNull
    public final ArrayList<CityOption> getCityList() {
        return this.cityList;
    }

    public final void setOptionList(@Nullable ArrayList<CityOption> optionList) {
        this.optionList = optionList;
    }

    @Nullable
    public final ArrayList<CityOption> getOptionList() {
        return this.optionList;
    }

    public final void setDropdownList(@Nullable ArrayList<DropdownOption> dropdownList) {
        this.dropdownList = dropdownList;
    }

    @Nullable
    public final ArrayList<DropdownOption> getDropdownList() {
        return this.dropdownList;
    }

    /**
     * Only changes the local field; the next initialized state in newState overwrites it, and no
     * StepEvent is sent.
     */
    public final void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * Only changes the local field; the next initialized state replaces it. dispatchStateList is
     * the way to send a list to the store.
     */
    public final void setStateList(@NotNull ArrayList<StateOption> stateList) {
        this.stateList = stateList;
    }

    public final void setCityList(@NotNull ArrayList<CityOption> cityList) {
        this.cityList = cityList;
    }

    public final int getCurrentStep() {
        return this.currentStep;
    }

    @Nullable
    public final String getFlagText() {
        return this.flagText;
    }

    public final void setFlagText(@NotNull String flagText) {
        Intrinsics.checkNotNullParameter(flagText, "<set-?>");
        this.flagText = flagText;
    }


    @NotNull
    public final DatePickerDialog getDatePicker() {
        // Throws an uninitialized-property exception instead of returning null when setDatePicker
        // has not run.
        DatePickerDialog dialog = this.datePicker;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("datePicker");
        }

        return dialog;
    }

    public final void setDatePicker(@NotNull DatePickerDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "<set-?>");
        this.datePicker = dialog;
    }


    @NotNull
    public final ArrayList<JSONObject> getJsonList() {
        return this.jsonList;
    }

    /**
     * The constructor's empty FormData until an initialized state arrives, then that state's form
     * data.
     */
    @Nullable
    public final FormData getFormData() {
        return this.formData;
    }


    @Nullable
    public final ArrayList<FormOption> getTripList() {
        return this.tripList;
    }

    public final void setTripList(@Nullable ArrayList<FormOption> tripList) {
        this.tripList = tripList;
    }

    /**
     * Null is allowed and just skips hiding; the callback runs only when isLoading turns from true
     * to false.
     */
    public final void setHideLoadingCallback(@Nullable Function0<Unit> callback) {
        this.hideLoadingCallback = callback;
    }

    /**
     * Invoked for every non-null state that is not yet initialized, so it may run several times in
     * a row.
     */
    public final void setInitializeCallback(@NotNull Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.initializeCallback = callback;
    }

    @Nullable
    public final ArrayList<ValidatorOption> getValidatorList() {
        return this.validatorList;
    }

    public final void setValidatorList(@Nullable ArrayList<ValidatorOption> validatorList) {
        this.validatorList = validatorList;
    }

    @Nullable
    public final String getLabelText() {
        return this.labelText;
    }

    public final void setLabelText(@NotNull String labelText) {
        Intrinsics.checkNotNullParameter(labelText, "<set-?>");
        this.labelText = labelText;
    }

    public final void setFieldDataCallback(@NotNull Function1<? super FormData, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.fieldDataCallback = callback;
    }

    @Nullable
    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setButtonText(@NotNull String buttonText) {
        Intrinsics.checkNotNullParameter(buttonText, "<set-?>");
        this.buttonText = buttonText;
    }

    public final void setConfigDataCallback(@NotNull Function1<? super ConfigData, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.configDataCallback = callback;
    }

    public final void setGenderButtonsCallback(@NotNull Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.genderButtonsCallback = callback;
    }

    /**
     * Null is allowed; the callback runs when isLoading turns from false to true, including on the
     * first state if it is already loading.
     */
    public final void setShowLoadingCallback(@Nullable Function0<Unit> callback) {
        this.showLoadingCallback = callback;
    }

    @Nullable
    public final String getHintText() {
        return this.hintText;
    }

    public final void setHintText(@NotNull String hintText) {
        Intrinsics.checkNotNullParameter(hintText, "<set-?>");
        this.hintText = hintText;
    }

    @Nullable
    public final String getErrorText() {
        return this.errorText;
    }

    public final void setErrorText(@NotNull String errorText) {
        Intrinsics.checkNotNullParameter(errorText, "<set-?>");
        this.errorText = errorText;
    }

    @NotNull
    public final ArrayList<StateOption> getStateList() {
        return this.stateList;
    }


    /**
     * The list is not stored here; stateList changes only when an initialized state arrives in newState.
     */
    public final void dispatchStateList(@NotNull ArrayList<StateOption> stateList) {
        Intrinsics.checkNotNullParameter(stateList, "stateList");
        EventBus.getDefault().dispatch(new StateListEvent(stateList));
    }

    @NotNull
    public final TravelerData getTravelerData() {
        return this.travelerData;
    }


    /**
     * Same for cityList: it is only replaced in newState.
     */
    public final void dispatchCityList(@NotNull ArrayList<CityOption> cityList) {
        Intrinsics.checkNotNullParameter(cityList, "cityList");
        EventBus.getDefault().dispatch(new CityListEvent(cityList));
    }

    @Nullable
    public final ArrayList<FormSection> getFormItems() {
        return this.formItems;
    }

    public final void setFormItems(@Nullable ArrayList<FormSection> formItems) {
        this.formItems = formItems;
    }

    @NotNull
    public final CountData getCountData() {
        return this.countData;
    }

    @NotNull
    public final ArrayList<FormOption> getTitleList() {
        // Throws an uninitialized-property exception instead of returning null when setTitleList
        // has not run.
        ArrayList<FormOption> titles = this.titleList;
        if (titles == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleList");
        }

        return titles;
    }

    public final void setTitleList(@NotNull ArrayList<FormOption> titleList) {
        Intrinsics.checkNotNullParameter(titleList, "<set-?>");
        this.titleList = titleList;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    /**
     * Only posts the request; titleList is not filled here and has to be set through setTitleList
     * before getTitleList is read.
     */
    public final void fetchTitles() {
        EventBus.getDefault().dispatch(new FetchTitlesEvent());
    }

    public final void dispatchConfigData(@NotNull ConfigData configData) {
        Intrinsics.checkNotNullParameter(configData, "configData");
        EventBus.getDefault().dispatch(new ConfigEvent(configData));
    }

    public final void enroll(@NotNull EnrollUserObject enrollData) {
        Intrinsics.checkNotNullParameter(enrollData, "enrollData");
        EventBus.getDefault().dispatch(new EnrollEvent(enrollData));
    }

    /**
     * currentStep stays as it is; newState sets it from the next initialized state.
     */
    public final void dispatchStep(int step) {
        EventBus.getDefault().dispatch(new StepEvent(step));
    }

    public final void fetchData() {
        EventBus.getDefault().dispatch(new FetchDataEvent());
    }

    /**
     * The loading field is not set here; newState runs the callbacks when a state with a different
     * isLoading arrives.
     */
    public final void dispatchLoading(boolean show) {
        EventBus.getDefault().dispatch(new LoadingEvent(show));
    }


    /**
     * Selects the enroll state from the app state and skips repeated values
     */
    static final class TripMapper extends Lambda<Subscription<EnrollState>>
            implements Function1<Subscription<StateWrapper>, Subscription<EnrollState>> {
        /**
         * A single shared instance, created in the static block and passed by subscribe.
         */
        public static final EnrollPresenter.TripMapper instance;

        @Override
        @NotNull
        public final Subscription<EnrollState> invoke(@NotNull Subscription<StateWrapper> it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // select maps each app state to its enroll part, then skipRepeats drops a state equal
            // to the last one delivered, so newState runs only on a change as judged by
            // EnrollState.equals.
            return it.select(EnrollPresenter.TripMapper.TripExtractor.instance)
                    .skipRepeats(EnrollPresenter.TripMapper.TripEquality.instance);
        }

        static {
            EnrollPresenter.TripMapper trip = new EnrollPresenter.TripMapper();
            instance = trip;
        }

        TripMapper() {
            // Arity 1: the function takes one subscription.
            super(1);
        }

        static final class TripExtractor extends Lambda<EnrollState> implements Function1<StateWrapper, EnrollState> {
            public static final EnrollPresenter.TripMapper.TripExtractor instance;

            @Override
            @NotNull
            public final EnrollState invoke(@NotNull StateWrapper it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return it.getEnroll();
            }

            static {
                EnrollPresenter.TripMapper.TripExtractor extractor = new EnrollPresenter.TripMapper.TripExtractor();
                instance = extractor;
            }

            TripExtractor() {
                super(1);
            }
        }

        static final class TripEquality extends Lambda implements Function2 {
            public static final EnrollPresenter.TripMapper.TripEquality instance;

            public final boolean equalsOrBothNull(EnrollState state1, EnrollState state2) {
                // Null-safe equality: (null, null) gives true, (null, s) gives false, and (a, b)
                // gives a.equals(b).
                return state1 != null ? Intrinsics.areEqual(state1, state2) : state2 == null;
            }

            @Override
            public Object invoke(Object state1, Object state2) {
                // Unchecked casts: both arguments have to be EnrollState or null, or a
                // ClassCastException is thrown.
                return equalsOrBothNull((EnrollState) state1, (EnrollState) state2);
            }

            static {
                EnrollPresenter.TripMapper.TripEquality equality = new EnrollPresenter.TripMapper.TripEquality();
                instance = equality;
            }

            TripEquality() {
                // Arity 2: the function compares two states.
                super(2);
            }
        }
    }
}
