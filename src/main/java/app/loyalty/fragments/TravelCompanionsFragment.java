/*
 * Shows the travel companions screen, which consists only of an inflated page header layout with
 * no content filled in by code. The Factory stores FragmentCallbacks in a private field through
 * the static setNavigator. onViewCreated reports the TRAVEL_COMPANIONS screen to those callbacks.
 */
package app.loyalty.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.shared.base.callbacks.FragmentCallbacks;
import com.dalrotia.mdp.androidLibs.binding.PageHeaderBinding;

public final class TravelCompanionsFragment extends Fragment {
    public static final Factory FACTORY = new Factory();
    private Context context;
    private PageHeaderBinding binding;
    private FragmentCallbacks navigator;

    private final PageHeaderBinding getBinding() {
        PageHeaderBinding pageHeaderBinding = this.binding;
        return pageHeaderBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        if (context != null) {
            this.context = context;
        }

        // The root is returned unattached, and the fragment manager adds it to the container.
        binding = PageHeaderBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentCallbacks fragmentCallbacks = this.navigator;
        // Fragments not built through the Factory, including ones the framework recreates, have no
        // callbacks, so no screen event is sent.
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onScreenDisplayed("TRAVEL_COMPANIONS");
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public final TravelCompanionsFragment create(FragmentCallbacks navigator) {
            TravelCompanionsFragment fragment = new TravelCompanionsFragment();
            TravelCompanionsFragment.setNavigator(fragment, navigator);
            return fragment;
        }
    }

    /**
     * Static so the Factory can reach the private field; it replaces any callbacks set earlier.
     */
    public static final void setNavigator(TravelCompanionsFragment fragment, FragmentCallbacks parentNavigator) {
        fragment.navigator = parentNavigator;
    }
}
