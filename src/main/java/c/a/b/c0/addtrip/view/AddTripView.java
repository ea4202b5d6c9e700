/*
 * Defines the widgets an add-trip screen exposes: getters and setters for the reference selector,
 * reference and last-name inputs, header and done button, plus setters for two layouts. The
 * default methods only forward to the abstract getters, so implementers supply the abstract
 * members alone.
 */
package c.a.b.c0.addtrip.view;

import android.widget.LinearLayout;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabselector.TabSelector;

public interface AddTripView {
    TabSelector getAddTripRefSelector();

    TextInput getAddTripRefInput();

    TextInput getAddTripLastNameInput();

    PageHeader getAddTripHeader();

    ActionButton getAddTripDoneButton();

    void setContainerView(LinearLayout linearLayout);

    // The names the add-trip presenter and its submit listener read these by.
    default TabSelector getTripRefSelector() {
        return getAddTripRefSelector();
    }

    default TextInput getTripRefInput() {
        return getAddTripRefInput();
    }

    default TextInput getLastNameInput() {
        return getAddTripLastNameInput();
    }

    default PageHeader getHeader() {
        return getAddTripHeader();
    }

    default ActionButton getDoneButton() {
        return getAddTripDoneButton();
    }


    /**
     * AddTripFragment calls each setter once in onViewCreated, binding widgets after inflation.
     */
    void setAddTripDoneButton(ActionButton actionButton);

    void setFormView(LinearLayout linearLayout);

    void setAddTripHeader(PageHeader pageHeader);

    void setAddTripLastNameInput(TextInput textInput);

    void setAddTripRefInput(TextInput textInput);

    void setAddTripRefSelector(TabSelector tabSelector);
}
