package app.enroll.presenter;

import android.app.DatePickerDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.enroll.user.CityItem;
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

import g.g0.b.a;
import g.g0.b.l_2;
import g.g0.c.k_2;
import g.y;

import java.util.ArrayList;

import k.e.e_2;
import k.e.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Receives EnrollState through h and hands each part to callbacks set by the view; the dispatch,
 * fetch and enroll methods only pass new events to EventBus.getDefault() and change no field here.
 */
public final class EnrollPresenter implements e_2<EnrollState> {

    /**
     * initializeCallback, fieldDataCallback, configDataCallback and genderButtonsCallback must all
     * be set before the first non-null state reaches h, which calls them without checks.
     */
    @NotNull
    public a<y> initializeCallback;

    @NotNull
    public l_2<? super FormData, y> fieldDataCallback;

    @NotNull
    public l_2<? super ConfigData, y> configDataCallback;

    @NotNull
    public a<y> genderButtonsCallback;

    @NotNull
    public ArrayList<TitleOption> titleList;

    /**
     * The two loading callbacks may stay null; h tests them before use.
     */
    private a<y> hideLoadingCallback;

    private a<y> showLoadingCallback;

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

    @Nullable
    private ArrayList<CityItem> cityList;

    @Nullable
    private ArrayList<StateOption> stateList;

    @Nullable
    private  ArrayList<FormSection> formItems;
    private int currentStep;
    private String primaryText;
    private String labelText;
    private String hintText;
    private String errorText;
    private String subtitleText;
    private String footerText;
    private String buttonText;
    private String flagText;

    private int selectedIndex;

    @NotNull
    private CountData countData;

    @NotNull
    private TravelerData travelerData;

    /**
     * loading starts false, so a first state with isLoading false runs neither loading callback.
     */
    private boolean loading;

    @NotNull
    private ArrayList<JSONObject> jsonList;

    @NotNull
    private FormData formData;

    public EnrollPresenter(@NotNull Fragment confirmPasswordFragment, @NotNull Context context){
        // Steps count from 1 until an initialized state supplies its own step.
        currentStep = 1;
        primaryText = "";
        labelText = "";
        hintText = "";
        errorText = "";
        subtitleText = "";
        footerText = "";
        buttonText = "";
        flagText = "";
        countData = new CountData(0, 1, null);
        travelerData = new TravelerData(0, 1, null);
        jsonList = new ArrayList<>();
        formData = new FormData(null, null, null, 7, null);
    }



    /**
     * A null state is ignored.
     */
    @Override
    public void h(@Nullable EnrollState state) {
        EnrollPresenter secondActionUiController = this;

        if (state != null) {

            // The loading callbacks run only when isLoading differs from the last seen value, so
            // repeated states never show or hide twice.
            if (secondActionUiController.loading != state.isLoading()) {
                secondActionUiController.loading = state.isLoading();
                if (state.isLoading()) {
                    if (secondActionUiController.showLoadingCallback != null) {
                        secondActionUiController.showLoadingCallback.e();
                    }
                } else if (secondActionUiController.hideLoadingCallback != null) {
                    secondActionUiController.hideLoadingCallback.e();
                }
            }

            // Before initialization only initializeCallback runs, and step, form data and both
            // lists keep their previous values.
            if (state.isInitialized()) {
                secondActionUiController.currentStep = state.getStep();
                secondActionUiController.formData = state.getFormData();

               // formData is stored first, so getFormData inside the callback already returns the
               // new value.
               secondActionUiController.fieldDataCallback.k(secondActionUiController.formData);

                // These lists are only ever replaced here, from an initialized state.
                secondActionUiController.stateList = state.getStateList();
                secondActionUiController.cityList = state.getCityList();
            } else {
                secondActionUiController.initializeCallback.e();
           }

            // Config data and gender buttons are refreshed on every non-null state, initialized or
            // not.
            secondActionUiController.configDataCallback.k(state.getConfigData());

            secondActionUiController.genderButtonsCallback.e();

        }

    }


    /**
     * TripMapper narrows the app state to the enroll part before it reaches h; pass the same
     * presenter to unsubscribe.
     */
    public final void subscribe() {
        EventBus.getDefault().g(this, EnrollPresenter.TripMapper.instance);
    }

    public final void unsubscribe() {
        EventBus.getDefault().h(this);
    }

    @Nullable
    public final String getSubtitleText() {
        return this.subtitleText;
    }

    public final void setSubtitleText(@NotNull String subtitleText) {
        k_2.e(subtitleText, "<set-?>");
        this.subtitleText = subtitleText;
    }

    @Nullable
    public final String getFooterText() {
        return this.footerText;
    }

    public final void setFooterText(@NotNull String footerText) {
        k_2.e(footerText, "<set-?>");
        this.footerText = footerText;
    }

    @Nullable
    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final void setPrimaryText(@NotNull String primaryText) {
        k_2.e(primaryText, "<set-?>");
        this.primaryText = primaryText;
    }

    @Nullable
    public final ArrayList<CityItem> getCityList() {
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

    public final int getCurrentStep() {
        return this.currentStep;
    }

    @Nullable
    public final String getFlagText() {
        return this.flagText;
    }

    public final void setFlagText(@NotNull String flagText) {
        k_2.e(flagText, "<set-?>");
        this.flagText = flagText;
    }


    @NotNull
    public final DatePickerDialog getDatePicker() {
        // datePicker has no default value; setDatePicker must run before this getter.
        DatePickerDialog dialog = this.datePicker;
        if (dialog == null) {
            k_2.q("datePicker");
        }

        return dialog;
    }

    public final void setDatePicker(@NotNull DatePickerDialog dialog) {
        k_2.e(dialog, "<set-?>");
        this.datePicker = dialog;
    }


    @Nullable
    public final ArrayList<JSONObject> getJsonList() {
        return this.jsonList;
    }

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

    public final void setHideLoadingCallback(@Nullable a<y> callback) {
        this.hideLoadingCallback = callback;
    }

    public final void setInitializeCallback(@NotNull a<y> callback) {
        k_2.e(callback, "<set-?>");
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
        k_2.e(labelText, "<set-?>");
        this.labelText = labelText;
    }

    public final void setFieldDataCallback(@NotNull l_2<? super FormData, y> callback) {
        k_2.e(callback, "<set-?>");
        this.fieldDataCallback = callback;
    }

    @Nullable
    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setButtonText(@NotNull String buttonText) {
        k_2.e(buttonText, "<set-?>");
        this.buttonText = buttonText;
    }

    public final void setConfigDataCallback(@NotNull l_2<? super ConfigData, y> callback) {
        k_2.e(callback, "<set-?>");
        this.configDataCallback = callback;
    }

    public final void setGenderButtonsCallback(@NotNull a<y> callback) {
        k_2.e(callback, "<set-?>");
        this.genderButtonsCallback = callback;
    }

    public final void setShowLoadingCallback(@Nullable a<y> callback) {
        this.showLoadingCallback = callback;
    }

    @Nullable
    public final String getHintText() {
        return this.hintText;
    }

    public final void setHintText(@NotNull String hintText) {
        k_2.e(hintText, "<set-?>");
        this.hintText = hintText;
    }

    @Nullable
    public final String getErrorText() {
        return this.errorText;
    }

    public final void setErrorText(@NotNull String errorText) {
        k_2.e(errorText, "<set-?>");
        this.errorText = errorText;
    }

    @Nullable
    public final ArrayList<StateOption> getStateList() {
        return this.stateList;
    }


    /**
     * The list is not stored here; stateList changes only when an initialized state arrives in h.
     */
    public final void dispatchStateList(@NotNull ArrayList<StateOption> stateList) {
        k_2.e(stateList, "stateList");
        EventBus.getDefault().c(new StateListEvent(stateList));
    }

    @NotNull
    public final TravelerData getTravelerData() {
        return this.travelerData;
    }


    /**
     * Same for cityList: it is only replaced in h.
     */
    public final void dispatchCityList(@NotNull ArrayList<CityItem> cityList) {
        k_2.e(cityList, "cityList");
        EventBus.getDefault().c(new CityListEvent(cityList));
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
    public final ArrayList<TitleOption> getTitleList() {
        // titleList has no default value; setTitleList must run before this getter.
        ArrayList<TitleOption> titles = this.titleList;
        if (titles == null) {
            k_2.q("titleList");
        }

        return titles;
    }

    public final void setTitleList(@NotNull ArrayList<TitleOption> titleList) {
        k_2.e(titleList, "<set-?>");
        this.titleList = titleList;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    /**
     * This call does not fill titleList; only setTitleList does.
     */
    public final void fetchTitles() {
        EventBus.getDefault().c(new FetchTitlesEvent());
    }

    public final void dispatchConfigData(@NotNull ConfigData configData) {
        k_2.e(configData, "configData");
        EventBus.getDefault().c(new ConfigEvent(configData));
    }

    /**
     * The form data goes out as an EnrollEvent; no result comes back through this method.
     */
    public final void enroll(@NotNull EnrollUserObject enrollData) {
        k_2.e(enrollData, "enrollData");
        EventBus.getDefault().c(new EnrollEvent(enrollData));
    }

    /**
     * currentStep is not changed here; it follows the step of the next initialized state.
     */
    public final void dispatchStep(int step) {
        EventBus.getDefault().c(new StepEvent(step));
    }

    public final void fetchData() {
        EventBus.getDefault().c(new FetchDataEvent());
    }

    /**
     * The loading field is not set here; h runs the callbacks when a state with a different
     * isLoading arrives.
     */
    public final void dispatchLoading(boolean show) {
        EventBus.getDefault().c(new LoadingEvent(show));
    }


    /**
     * Selects the enroll state from the app state and skips repeated values
     */
    static final class TripMapper extends g.g0.c.l_2<f_2<EnrollState>>
            implements l_2<f_2<StateWrapper>, f_2<EnrollState>> {
        public static final EnrollPresenter.TripMapper instance;

        @Override
        @NotNull
        public final f_2<EnrollState> k(@NotNull f_2<StateWrapper> it) {
            k_2.e(it, "it");
            // TripEquality decides which consecutive enroll states count as repeats.
            return it.d(EnrollPresenter.TripMapper.TripExtractor.instance)
                    .f(EnrollPresenter.TripMapper.TripEquality.instance);
        }

        static {
            // One stateless instance is shared; the nested functions follow the same pattern.
            EnrollPresenter.TripMapper trip = new EnrollPresenter.TripMapper();
            instance = trip;
        }

        TripMapper() {
            super(1);
        }

        static final class TripExtractor extends g.g0.c.l_2<EnrollState> implements l_2<StateWrapper, EnrollState> {
            public static final EnrollPresenter.TripMapper.TripExtractor instance;

            @Override
            @NotNull
            public final EnrollState k(@NotNull StateWrapper it) {
                k_2.e(it, "it");
                // Every StateWrapper maps to its getEnroll value, even when other parts of the
                // state changed.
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

        static final class TripEquality extends g.g0.c.l_2 implements g.g0.b.p {
            public static final EnrollPresenter.TripMapper.TripEquality instance;

            public final boolean equalsOrBothNull(EnrollState state1, EnrollState state2) {
                // Two nulls match; a null never matches a non-null state, whichever side it is on.
                return state1 != null ? k_2.a(state1, state2) : state2 == null;
            }

            @Override
            public Object i(Object state1, Object state2) {
                // Arguments that are not EnrollState throw ClassCastException.
                return equalsOrBothNull((EnrollState) state1, (EnrollState) state2);
            }

            static {
                EnrollPresenter.TripMapper.TripEquality equality = new EnrollPresenter.TripMapper.TripEquality();
                instance = equality;
            }

            TripEquality() {
                super(2);
            }
        }
    }
}
