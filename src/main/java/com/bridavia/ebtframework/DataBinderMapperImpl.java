/*
 * Maps this module's layout resource ids to their generated data-binding classes. The static table
 * turns an R.layout id into a local index from 1 to 43. getDataBinder switches on that index,
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding; ids outside the table yield null. getLayoutId works the other way, from a tag back to
 * an id: it reads the R.layout field of that name by reflection and keeps the id only if the table
 * holds it. convertBrIdToString names the bindable property ids, and collectDependencies adds the
 * base adapters mapper from the androidx library.
 */
package com.bridavia.ebtframework;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.databinding.BottomSheetUpdateNfcBinding;
import com.bridavia.ebtframework.databinding.FragmentBluetoothDisabledBinding;
import com.bridavia.ebtframework.databinding.FragmentBluetoothPermissionDisabledBinding;
import com.bridavia.ebtframework.databinding.FragmentCheckingBagInBinding;
import com.bridavia.ebtframework.databinding.FragmentDangerousGoodsBinding;
import com.bridavia.ebtframework.databinding.FragmentDeregisterEbtBinding;
import com.bridavia.ebtframework.databinding.FragmentEnablePermissionsBinding;
import com.bridavia.ebtframework.databinding.FragmentFirmwareEbtBinding;
import com.bridavia.ebtframework.databinding.FragmentImageEbtBinding;
import com.bridavia.ebtframework.databinding.FragmentLocationDisabledBinding;
import com.bridavia.ebtframework.databinding.FragmentLocationPermissionDisabledBinding;
import com.bridavia.ebtframework.databinding.FragmentNoDevicesFoundBinding;
import com.bridavia.ebtframework.databinding.FragmentNoRegisteredTagsBinding;
import com.bridavia.ebtframework.databinding.FragmentReadyToCheckInBagBinding;
import com.bridavia.ebtframework.databinding.FragmentReadyToCheckInBoardingPassesBinding;
import com.bridavia.ebtframework.databinding.FragmentRegisterEbtBinding;
import com.bridavia.ebtframework.databinding.FragmentStartBinding;
import com.bridavia.ebtframework.databinding.FragmentUpdateEbtBinding;
import com.bridavia.ebtframework.databinding.LayoutBagCheckInErrorBinding;
import com.bridavia.ebtframework.databinding.LayoutBagCheckInLoadingBinding;
import com.bridavia.ebtframework.databinding.LayoutBagCheckInSuccessBinding;
import com.bridavia.ebtframework.databinding.BarcodeLayoutBindingImpl;
import com.bridavia.ebtframework.databinding.EbtInfoBindingImpl;
import com.bridavia.ebtframework.databinding.EbtToolbarBindingImpl;
import com.bridavia.ebtframework.databinding.LayoutPassengerBagBinding;
import com.bridavia.ebtframework.databinding.LayoutPassengerBagLoadingBinding;
import com.bridavia.ebtframework.databinding.LayoutPassengerNameBinding;
import com.bridavia.ebtframework.databinding.LayoutPassengerNoBagsBinding;
import com.bridavia.ebtframework.databinding.LayoutPassengerUnableToGetFlightsBinding;
import com.bridavia.ebtframework.databinding.LayoutUpdateEbtInfoBinding;
import com.bridavia.ebtframework.databinding.PopupProfileBinding;
import com.bridavia.ebtframework.databinding.ToolbarBindingImpl;
import com.bridavia.ebtframework.databinding.ButtonBarBindingImpl;
import com.bridavia.ebtframework.databinding.BarcodeScreenBindingImpl;
import com.bridavia.ebtframework.databinding.CardBindingImpl;
import com.bridavia.ebtframework.databinding.EbtScreenBindingImpl;
import com.bridavia.ebtframework.databinding.FragmentWebBindingImpl;
import com.bridavia.ebtframework.databinding.TextValueBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. Every lookup reads the static table or the static name array, so a
 * single instance can serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Capacity 43 equals the number of entries put below. Keys are R.layout ids and values are local
   * indices 1 to 43. No index may be 0, because SparseIntArray.get returns 0 for a missing key,
   * and the lookups treat 0 as "not ours".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(43);

  static {
    // The order of the puts does not matter, because SparseIntArray keeps its keys sorted and
    // finds them by binary search. Putting the same layout id twice would overwrite its earlier
    // index, not add a second entry.
    layoutIds.put(R.layout.bridavia_activity_deregister, 1);
    layoutIds.put(R.layout.bridavia_activity_firmware, 2);
    layoutIds.put(R.layout.bridavia_activity_image, 3);
    layoutIds.put(R.layout.bridavia_activity_register, 4);
    layoutIds.put(R.layout.bridavia_activity_update, 5);
    layoutIds.put(R.layout.bridavia_bottom_sheet_fragment_update_nfc, 6);
    layoutIds.put(R.layout.bridavia_fragment_bluetooth_disabled, 7);
    layoutIds.put(R.layout.bridavia_fragment_bluetooth_permission_disabled, 8);
    layoutIds.put(R.layout.bridavia_fragment_checking_bag_in, 9);
    layoutIds.put(R.layout.bridavia_fragment_dangerous_goods, 10);
    layoutIds.put(R.layout.bridavia_fragment_deregister_ebt, 11);
    layoutIds.put(R.layout.bridavia_fragment_enable_permissions, 12);
    layoutIds.put(R.layout.bridavia_fragment_firmware_ebt, 13);
    layoutIds.put(R.layout.bridavia_fragment_image_ebt, 14);
    layoutIds.put(R.layout.bridavia_fragment_location_disabled, 15);
    layoutIds.put(R.layout.bridavia_fragment_location_permission_disabled, 16);
    layoutIds.put(R.layout.bridavia_fragment_no_devices_found, 17);
    layoutIds.put(R.layout.bridavia_fragment_no_registered_tags, 18);
    layoutIds.put(R.layout.bridavia_fragment_ready_to_check_in_bag, 19);
    layoutIds.put(R.layout.bridavia_fragment_ready_to_check_in_boarding_passes, 20);
    layoutIds.put(R.layout.bridavia_fragment_register_ebt, 21);
    layoutIds.put(R.layout.bridavia_fragment_start, 22);
    layoutIds.put(R.layout.bridavia_fragment_update_ebt, 23);
    layoutIds.put(R.layout.bridavia_layout_bag_check_in_error, 24);
    layoutIds.put(R.layout.bridavia_layout_bag_check_in_loading, 25);
    layoutIds.put(R.layout.bridavia_layout_bag_check_in_success, 26);
    layoutIds.put(R.layout.bridavia_layout_barcode, 27);
    layoutIds.put(R.layout.bridavia_layout_ebt_info, 28);
    layoutIds.put(R.layout.bridavia_layout_ebt_text, 29);
    layoutIds.put(R.layout.bridavia_layout_passenger_bag, 30);
    layoutIds.put(R.layout.bridavia_layout_passenger_bag_loading, 31);
    layoutIds.put(R.layout.bridavia_layout_passenger_name, 32);
    layoutIds.put(R.layout.bridavia_layout_passenger_no_bags, 33);
    layoutIds.put(R.layout.bridavia_layout_passenger_unable_to_get_flights, 34);
    layoutIds.put(R.layout.bridavia_layout_update_ebt_info, 35);
    layoutIds.put(R.layout.bridavia_popup_profile, 36);
    layoutIds.put(R.layout.bridavia_toolbar, 37);
    // Index 38 closes the module's own layouts; 39 to 43 follow. Keep the table size in step when adding
    // entries.
    layoutIds.put(R.layout.bridavia_toolbar_ebt, 38);
    // The layouts that the screen, card, web and text bindings inflate.
    layoutIds.put(R.layout.bridavia_ebt_screen, 39);
    layoutIds.put(R.layout.bridavia_barcode_screen, 40);
    layoutIds.put(R.layout.bridavia_ebt_card, 41);
    layoutIds.put(R.layout.bridavia_fragment_web, 42);
    layoutIds.put(R.layout.bridavia_text_value, 43);
  }

  /**
   * Returns the androidx base adapters mapper, so that ids this class does not know can still be
   * resolved by that library's mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Works in three steps: it translates the layout id to a local index, rejects a root view with
   * no tag, then compares the tag with the one string expected for that index. A match builds the
   * binding from the component and the view. A mismatch throws IllegalArgumentException naming the
   * layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, so any layout outside this
    // module's table arrives here as 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the indices 1 to 43 from the table pass. Everything else skips the tag checks entirely
    // and ends at the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag fails here for every known layout, before the switch, so that error is a
      // RuntimeException and not the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 43 has a case. So once localizedLayoutId > 0, the call either
      // returns a binding or throws; it never reaches the final return.
      switch(localizedLayoutId) {
        // Each case follows the same pattern: one literal tag, one binding constructor, one throw.
        // Cases 1 to 5 name their binding classes in full, since those classes are not imported
        // above.
        case  1: {
          // equals is called on the literal, not on the tag. A tag that is not a String, or a
          // String with any other text, is simply unequal, so it reaches the throw instead of
          // causing a ClassCastException.
          if ("layout/bridavia_activity_deregister_0".equals(tag)) {
            return new com.bridavia.ebtframework.databinding.ActivityDeregisterBinding(component, view);
          }
          // The message ends with the received tag, so the log shows which string the view
          // actually carried.
          throw new IllegalArgumentException("The tag for bridavia_activity_deregister is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/bridavia_activity_firmware_0".equals(tag)) {
            return new com.bridavia.ebtframework.databinding.ActivityFirmwareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_firmware is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/bridavia_activity_image_0".equals(tag)) {
            return new com.bridavia.ebtframework.databinding.ActivityImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_image is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/bridavia_activity_register_0".equals(tag)) {
            return new com.bridavia.ebtframework.databinding.ActivityRegisterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_register is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/bridavia_activity_update_0".equals(tag)) {
            return new com.bridavia.ebtframework.databinding.ActivityUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_activity_update is invalid. Received: " + tag);
        }
        // Worked example: R.layout.bridavia_bottom_sheet_fragment_update_nfc maps to index 6. A
        // root view tagged "layout/bridavia_bottom_sheet_fragment_update_nfc_0" yields a
        // BottomSheetUpdateNfcBinding, and any other tag throws with the layout name in the
        // message.
        case  6: {
          if ("layout/bridavia_bottom_sheet_fragment_update_nfc_0".equals(tag)) {
            return new BottomSheetUpdateNfcBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_bottom_sheet_fragment_update_nfc is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/bridavia_fragment_bluetooth_disabled_0".equals(tag)) {
            return new FragmentBluetoothDisabledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_bluetooth_disabled is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/bridavia_fragment_bluetooth_permission_disabled_0".equals(tag)) {
            return new FragmentBluetoothPermissionDisabledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_bluetooth_permission_disabled is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/bridavia_fragment_checking_bag_in_0".equals(tag)) {
            return new FragmentCheckingBagInBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_checking_bag_in is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/bridavia_fragment_dangerous_goods_0".equals(tag)) {
            return new FragmentDangerousGoodsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_dangerous_goods is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/bridavia_fragment_deregister_ebt_0".equals(tag)) {
            return new FragmentDeregisterEbtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_deregister_ebt is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/bridavia_fragment_enable_permissions_0".equals(tag)) {
            return new FragmentEnablePermissionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_enable_permissions is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/bridavia_fragment_firmware_ebt_0".equals(tag)) {
            return new FragmentFirmwareEbtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_firmware_ebt is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/bridavia_fragment_image_ebt_0".equals(tag)) {
            return new FragmentImageEbtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_image_ebt is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/bridavia_fragment_location_disabled_0".equals(tag)) {
            return new FragmentLocationDisabledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_location_disabled is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/bridavia_fragment_location_permission_disabled_0".equals(tag)) {
            return new FragmentLocationPermissionDisabledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_location_permission_disabled is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/bridavia_fragment_no_devices_found_0".equals(tag)) {
            return new FragmentNoDevicesFoundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_no_devices_found is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/bridavia_fragment_no_registered_tags_0".equals(tag)) {
            return new FragmentNoRegisteredTagsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_no_registered_tags is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/bridavia_fragment_ready_to_check_in_bag_0".equals(tag)) {
            return new FragmentReadyToCheckInBagBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_ready_to_check_in_bag is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/bridavia_fragment_ready_to_check_in_boarding_passes_0".equals(tag)) {
            return new FragmentReadyToCheckInBoardingPassesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_ready_to_check_in_boarding_passes is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/bridavia_fragment_register_ebt_0".equals(tag)) {
            return new FragmentRegisterEbtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_register_ebt is invalid. Received: " + tag);
        }
        // Worked example: R.layout.bridavia_fragment_start maps to 22. The tag
        // "layout/bridavia_fragment_start_0" builds a FragmentStartBinding, while
        // "layout/bridavia_fragment_start_1" does not match and throws IllegalArgumentException.
        case  22: {
          if ("layout/bridavia_fragment_start_0".equals(tag)) {
            return new FragmentStartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_start is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/bridavia_fragment_update_ebt_0".equals(tag)) {
            return new FragmentUpdateEbtBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_update_ebt is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/bridavia_layout_bag_check_in_error_0".equals(tag)) {
            return new LayoutBagCheckInErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_bag_check_in_error is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/bridavia_layout_bag_check_in_loading_0".equals(tag)) {
            return new LayoutBagCheckInLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_bag_check_in_loading is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/bridavia_layout_bag_check_in_success_0".equals(tag)) {
            return new LayoutBagCheckInSuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_bag_check_in_success is invalid. Received: " + tag);
        }
        // From here on several cases construct classes whose names end in Impl, imported from the
        // same databinding package. The construction is the same two-argument call.
        case  27: {
          if ("layout/bridavia_layout_barcode_0".equals(tag)) {
            return new BarcodeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_barcode is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/bridavia_layout_ebt_info_0".equals(tag)) {
            return new EbtInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_ebt_info is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/bridavia_layout_ebt_text_0".equals(tag)) {
            return new EbtToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_ebt_text is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/bridavia_layout_passenger_bag_0".equals(tag)) {
            return new LayoutPassengerBagBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_bag is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/bridavia_layout_passenger_bag_loading_0".equals(tag)) {
            return new LayoutPassengerBagLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_bag_loading is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/bridavia_layout_passenger_name_0".equals(tag)) {
            return new LayoutPassengerNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_name is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/bridavia_layout_passenger_no_bags_0".equals(tag)) {
            return new LayoutPassengerNoBagsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_no_bags is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/bridavia_layout_passenger_unable_to_get_flights_0".equals(tag)) {
            return new LayoutPassengerUnableToGetFlightsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_passenger_unable_to_get_flights is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/bridavia_layout_update_ebt_info_0".equals(tag)) {
            return new LayoutUpdateEbtInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_layout_update_ebt_info is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/bridavia_popup_profile_0".equals(tag)) {
            return new PopupProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_popup_profile is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/bridavia_toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_toolbar is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/bridavia_toolbar_ebt_0".equals(tag)) {
            return new ButtonBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_toolbar_ebt is invalid. Received: " + tag);
        }
        // Cases 39 to 43 handle the layouts added after the module's own block in the static
        // table. Each takes the same tag check as the others.
        case  39: {
          if ("layout/bridavia_ebt_screen_0".equals(tag)) {
            return new EbtScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_ebt_screen is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/bridavia_barcode_screen_0".equals(tag)) {
            return new BarcodeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_barcode_screen is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/bridavia_ebt_card_0".equals(tag)) {
            return new CardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_ebt_card is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/bridavia_fragment_web_0".equals(tag)) {
            return new FragmentWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_fragment_web is invalid. Received: " + tag);
        }
        // The last case. A new layout needs both a put with index 44 in the table and a matching
        // case here. With only the put, index 44 would fall out of the switch and return null
        // without any tag check.
        case  43: {
          if ("layout/bridavia_text_value_0".equals(tag)) {
            return new TextValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bridavia_text_value is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in the table. null tells the caller that this mapper has no
    // binding for it.
    return null;
  }

  /** The names of this module's bindable properties (BR), index 0 being "all". */
  private static final String[] brNames = {"_all", "text", "nfcEnabled", "subtitle", "title"};

  /**
   * Looks up the BR id by position in brNames. For example, 2 gives "nfcEnabled" and 4 gives
   * "title", while 5 or -1 give null instead of throwing ArrayIndexOutOfBoundsException.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId >= 0 && localId < brNames.length ? brNames[localId] : null;
  }

  /** The layout id of a root tag "layout/<name>_0", or 0 for a layout that is not this module's. */
  @Override
  public int getLayoutId(String tag) {
    // Rejects early anything that cannot be a root layout tag. For example, null, "binding_3" and
    // "layout/bridavia_toolbar_1" all return 0. The "/" of the prefix and the "_" of the suffix
    // differ, so the two checks cannot overlap, and the substring below always has a valid range.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Strips the 7-character prefix and the 2-character suffix. For example,
    // "layout/bridavia_toolbar_0" leaves "bridavia_toolbar".
    String name = tag.substring("layout/".length(), tag.length() - 2);
    try {
      // getField throws NoSuchFieldException when R.layout has no field of that name. getInt(null)
      // reads the static int value of the field it finds.
      int layoutId = R.layout.class.getField(name).getInt(null);
      // A name that exists in R.layout but was never put in the table still gives 0. So the method
      // only ever returns ids that getDataBinder can handle.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException notALayout) {
      return 0;
    }
  }

  /**
   * The overload for layouts whose root is made of several views. Only the tag of the first view
   * is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    //Check for a binding layout
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout in the table, a first view without a tag throws RuntimeException, as in the
      // single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
