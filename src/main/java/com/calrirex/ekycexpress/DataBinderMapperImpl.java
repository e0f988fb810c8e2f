/*
 * Resolves this module's layout resources to the binding classes Android data binding builds for
 * them. A static SparseIntArray turns each of 35 layout ids into a local index from 1 to 35.
 * getDataBinder switches on that index, checks the root view's tag against the expected
 * "layout/<name>_0" string and constructs the matching binding around the view. LayoutTags holds
 * the reverse map from tag string to layout id, which getLayoutId reads. collectDependencies hands
 * back five further mapper instances. The three tables (layoutIds, the switch cases and tagIds)
 * must list the same layouts with matching indexes and tag strings.
 */
package com.calrirex.ekycexpress;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bindings.AadhaarConsentDialogBinding;
import bindings.AadhaarPanSeedDialogBinding;
import bindings.EkycJetAadharUploadedLayoutBinding;
import bindings.ExchangeItem;
import bindings.FinancialTypeLabels;
import bindings.FragmentBannerBinding;
import bindings.FragmentChequeBinding;
import bindings.FragmentEkycIncomeProofAccordianViewBinding;
import bindings.FragmentEkycLivePhotoAccordianViewBinding;
import bindings.FragmentEkycSignatureAccordianViewBinding;
import bindings.FragmentEkycWebviewBinding;
import bindings.FragmentJetAadharcardBinding;
import bindings.FragmentJetExitDialogBinding;
import bindings.FragmentJetPancardBinding;
import bindings.FragmentJetRevampBankBinding;
import bindings.FragmentNewsPagerBinding;
import bindings.FragmentNotificationBinding;
import bindings.FragmentPanBinding;
import bindings.FragmentViewImageBinding;
import bindings.FragmentViewImageNewBinding;
import bindings.IncludeJetHeaderBinding;
import bindings.IncludeJetOfferBinding;
import bindings.ItemBankBranchCardBinding;
import bindings.ItemChildMenuBinding;
import bindings.ItemDashboardBinding;
import bindings.ItemDashboardHeaderBinding;
import bindings.ItemJetFundTransferBinding;
import bindings.ItemJetMarginDetailsBinding;
import bindings.ItemMarginDetailsHeaderBinding;
import bindings.ItemSpinnerBinding;
import bindings.JetHeaderLayoutBinding;
import bindings.MovingAverageBinding;
import bindings.SearchableListDialogBinding;
import bindings.TableFundTransferJetBinding;
import bindings.UserManager;

/**
 * Holds no instance state: every lookup reads the two static tables, so any instance answers the
 * same way as any other and the class can be created freely.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps each layout resource id to the local index used in getDataBinder.
  public static final SparseIntArray layoutIds = new SparseIntArray(35);

  static {
    // Local indexes start at 1 because SparseIntArray.get returns 0 for a key it lacks, and
    // getDataBinder reads 0 as a layout this mapper does not handle. Adding a layout therefore
    // needs three matching edits: the next free index here, a case with that number in the switch,
    // and a tag entry in LayoutTags.
    layoutIds.put(com.calrirex.ekycexpress.R.layout.aadhaar_consent_dialog, 1);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.aadhaar_other_details_dialog, 2);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.aadhaar_pan_seed_dialog, 3);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.activity_ekyc_webview, 4);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.ekyc_activity_commonbase, 5);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.ekyc_jet_aadhar_uploaded_layout, 6);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_bank_statement, 7);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_banner, 8);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_cheque, 9);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_dashboard, 10);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_ekyc_income_proof_accordian_view, 11);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_ekyc_live_photo_accordian_view, 12);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_ekyc_signature_accordian_view, 13);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_ekyc_webview, 14);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_jet_aadharcard, 15);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_jet_exit_dialog, 16);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_jet_pancard, 17);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_jet_revamp_bank, 18);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_notification, 19);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_pan, 20);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_view_image, 21);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.fragment_view_image_new, 22);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.include_jet_header, 23);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.include_jet_offer, 24);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_bank_branch_card, 25);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_child_menu, 26);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_dashboard, 27);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_dashboard_header, 28);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_jet_fund_transfer, 29);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_jet_margin_details, 30);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_margin_details_header, 31);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.item_spinner, 32);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.jet_header_layout, 33);
    layoutIds.put(com.calrirex.ekycexpress.R.layout.searchable_list_dialog, 34);
    // The array was created with capacity 35, the same as the number of entries put in this block;
    // the indexes run 1 to 35 with none repeated, so each layout id maps to exactly one switch
    // case.
    layoutIds.put(com.calrirex.ekycexpress.R.layout.table_fund_transfer_jet, 35);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh list of fresh mapper instances on every call rather than caching one; the
    // capacity of 5 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The data binding library's own base-adapters mapper comes first, followed by mappers from
    // the coreui, login, ekycfundtransfer and groupiex packages.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.login.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycfundtransfer.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a layout with a single root view, or null when layoutId is not in
   * layoutIds. For a known layout it never returns null: a missing or mismatched tag throws
   * instead, so a wrong view is reported with the tag it actually carried rather than yielding a
   * binding of the wrong type.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.fragment_pan gives 20 and reaches case 20; any id not put in the static
    // block gives 0, skips the whole block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once here and reused by every case, which compares it against the exact
      // string expected for that layout.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched to any case, so this throws
      // before the switch is entered.
      if(tag == null) {
        // A plain RuntimeException marks an absent tag, while the cases below throw
        // IllegalArgumentException for a tag that is present but wrong.
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one index with one expected tag string and one binding class, built from
      // the bindingComponent and view passed in; any other tag throws IllegalArgumentException
      // naming the layout and quoting the tag received.
      switch(localizedLayoutId) {
        case 1: {
          // equals is called on the literal, not on the tag, so a tag that is not a String simply
          // fails the match and falls to the throw below rather than causing a ClassCastException.
          if ("layout/aadhaar_consent_dialog_0".equals(tag)) {
            return new AadhaarConsentDialogBinding(bindingComponent, view);
          }
          // Reached when the tag is present but differs, for example
          // "layout/aadhaar_consent_dialog_1" lands here and is appended as received to the
          // message.
          throw new IllegalArgumentException("The tag for aadhaar_consent_dialog is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/aadhaar_other_details_dialog_0".equals(tag)) {
            // Index 2 constructs a UserManager; the class built for each index is fixed by its
            // case, not derived from the layout file name.
            return new UserManager(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for aadhaar_other_details_dialog is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/aadhaar_pan_seed_dialog_0".equals(tag)) {
            return new AadhaarPanSeedDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for aadhaar_pan_seed_dialog is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/activity_ekyc_webview_0".equals(tag)) {
            return new ExchangeItem(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ekyc_webview is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/ekyc_activity_commonbase_0".equals(tag)) {
            return new MovingAverageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_activity_commonbase is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/ekyc_jet_aadhar_uploaded_layout_0".equals(tag)) {
            return new EkycJetAadharUploadedLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_jet_aadhar_uploaded_layout is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/fragment_bank_statement_0".equals(tag)) {
            return new FragmentNewsPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bank_statement is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/fragment_banner_0".equals(tag)) {
            return new FragmentBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_banner is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/fragment_cheque_0".equals(tag)) {
            return new FragmentChequeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cheque is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new FinancialTypeLabels(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/fragment_ekyc_income_proof_accordian_view_0".equals(tag)) {
            return new FragmentEkycIncomeProofAccordianViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ekyc_income_proof_accordian_view is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/fragment_ekyc_live_photo_accordian_view_0".equals(tag)) {
            return new FragmentEkycLivePhotoAccordianViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ekyc_live_photo_accordian_view is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/fragment_ekyc_signature_accordian_view_0".equals(tag)) {
            return new FragmentEkycSignatureAccordianViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ekyc_signature_accordian_view is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/fragment_ekyc_webview_0".equals(tag)) {
            return new FragmentEkycWebviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ekyc_webview is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/fragment_jet_aadharcard_0".equals(tag)) {
            return new FragmentJetAadharcardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jet_aadharcard is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/fragment_jet_exit_dialog_0".equals(tag)) {
            return new FragmentJetExitDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jet_exit_dialog is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/fragment_jet_pancard_0".equals(tag)) {
            return new FragmentJetPancardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jet_pancard is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/fragment_jet_revamp_bank_0".equals(tag)) {
            return new FragmentJetRevampBankBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jet_revamp_bank is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/fragment_pan_0".equals(tag)) {
            return new FragmentPanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pan is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/fragment_view_image_0".equals(tag)) {
            return new FragmentViewImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_image is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/fragment_view_image_new_0".equals(tag)) {
            return new FragmentViewImageNewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_image_new is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/include_jet_header_0".equals(tag)) {
            return new IncludeJetHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_jet_header is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/include_jet_offer_0".equals(tag)) {
            return new IncludeJetOfferBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_jet_offer is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/item_bank_branch_card_0".equals(tag)) {
            return new ItemBankBranchCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bank_branch_card is invalid. Received: " + tag);
        }
        case 26: {
          if ("layout/item_child_menu_0".equals(tag)) {
            return new ItemChildMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_child_menu is invalid. Received: " + tag);
        }
        case 27: {
          if ("layout/item_dashboard_0".equals(tag)) {
            return new ItemDashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dashboard is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/item_dashboard_header_0".equals(tag)) {
            return new ItemDashboardHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dashboard_header is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/item_jet_fund_transfer_0".equals(tag)) {
            return new ItemJetFundTransferBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_jet_fund_transfer is invalid. Received: " + tag);
        }
        case 30: {
          if ("layout/item_jet_margin_details_0".equals(tag)) {
            return new ItemJetMarginDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_jet_margin_details is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/item_margin_details_header_0".equals(tag)) {
            return new ItemMarginDetailsHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_margin_details_header is invalid. Received: " + tag);
        }
        case 32: {
          if ("layout/item_spinner_0".equals(tag)) {
            return new ItemSpinnerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_spinner is invalid. Received: " + tag);
        }
        case 33: {
          if ("layout/jet_header_layout_0".equals(tag)) {
            return new JetHeaderLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for jet_header_layout is invalid. Received: " + tag);
        }
        case 34: {
          if ("layout/searchable_list_dialog_0".equals(tag)) {
            return new SearchableListDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for searchable_list_dialog is invalid. Received: " + tag);
        }
        case 35: {
          if ("layout/table_fund_transfer_jet_0".equals(tag)) {
            return new TableFundTransferJetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for table_fund_transfer_jet is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that layoutIds does not hold (index 0), because every index from 1 to
    // 35 has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Overload for layouts with several root views. It returns null for a null or empty array and
   * for layouts this mapper does not hold. For a known layout it only requires the first view to
   * carry a tag, throwing if it has none, and otherwise still returns null, since no case here
   * builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checking for null and empty first guarantees views[0] below is a valid element.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; 0 means the layout is not held here and skips the
    // tag check entirely.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; later elements of the array are never read.
      final Object tag = views[0].getTag();
      // As with a single view, a missing tag on a known layout is an error rather than a null
      // result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This mapper holds no BR names; null lets the mappers from collectDependencies resolve them.
    return null;
  }

  /**
   * Maps a root-view tag string back to its layout resource id, giving 0 both for a null tag and
   * for a tag absent from LayoutTags.tagIds. The lookup is exact and case-sensitive, as HashMap
   * compares String keys with equals. Example: "layout/item_spinner_0" gives
   * R.layout.item_spinner, which layoutIds in turn maps to local index 32.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away, without a map lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagIds.get(tag);
    // The boxed result is checked before unboxing: a tag with no entry makes get return null, and
    // unboxing that null as an int would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverse of layoutIds, keyed by tag string. Each key is the layout file name wrapped as
   * "layout/<name>_0", the same literals the switch in getDataBinder compares against. A tag
   * renamed here but not there, or the other way round, leaves getLayoutId and getDataBinder
   * disagreeing about that layout.
   */
  public static class LayoutTags {
    /**
     * Filled once in the static block below and only read afterwards; every key is distinct, so
     * each put adds a new entry and none overwrites another.
     */
    public static final HashMap<String, Integer> tagIds = new HashMap<String, Integer>(35);

    static {
      // Every value put here is also a key of layoutIds, so any non-zero result of getLayoutId has
      // a local index and a case in getDataBinder.
      tagIds.put("layout/aadhaar_consent_dialog_0", com.calrirex.ekycexpress.R.layout.aadhaar_consent_dialog);
      tagIds.put("layout/aadhaar_other_details_dialog_0", com.calrirex.ekycexpress.R.layout.aadhaar_other_details_dialog);
      tagIds.put("layout/aadhaar_pan_seed_dialog_0", com.calrirex.ekycexpress.R.layout.aadhaar_pan_seed_dialog);
      tagIds.put("layout/activity_ekyc_webview_0", com.calrirex.ekycexpress.R.layout.activity_ekyc_webview);
      tagIds.put("layout/ekyc_activity_commonbase_0", com.calrirex.ekycexpress.R.layout.ekyc_activity_commonbase);
      tagIds.put("layout/ekyc_jet_aadhar_uploaded_layout_0", com.calrirex.ekycexpress.R.layout.ekyc_jet_aadhar_uploaded_layout);
      tagIds.put("layout/fragment_bank_statement_0", com.calrirex.ekycexpress.R.layout.fragment_bank_statement);
      tagIds.put("layout/fragment_banner_0", com.calrirex.ekycexpress.R.layout.fragment_banner);
      tagIds.put("layout/fragment_cheque_0", com.calrirex.ekycexpress.R.layout.fragment_cheque);
      tagIds.put("layout/fragment_dashboard_0", com.calrirex.ekycexpress.R.layout.fragment_dashboard);
      tagIds.put("layout/fragment_ekyc_income_proof_accordian_view_0", com.calrirex.ekycexpress.R.layout.fragment_ekyc_income_proof_accordian_view);
      tagIds.put("layout/fragment_ekyc_live_photo_accordian_view_0", com.calrirex.ekycexpress.R.layout.fragment_ekyc_live_photo_accordian_view);
      tagIds.put("layout/fragment_ekyc_signature_accordian_view_0", com.calrirex.ekycexpress.R.layout.fragment_ekyc_signature_accordian_view);
      tagIds.put("layout/fragment_ekyc_webview_0", com.calrirex.ekycexpress.R.layout.fragment_ekyc_webview);
      tagIds.put("layout/fragment_jet_aadharcard_0", com.calrirex.ekycexpress.R.layout.fragment_jet_aadharcard);
      tagIds.put("layout/fragment_jet_exit_dialog_0", com.calrirex.ekycexpress.R.layout.fragment_jet_exit_dialog);
      tagIds.put("layout/fragment_jet_pancard_0", com.calrirex.ekycexpress.R.layout.fragment_jet_pancard);
      tagIds.put("layout/fragment_jet_revamp_bank_0", com.calrirex.ekycexpress.R.layout.fragment_jet_revamp_bank);
      tagIds.put("layout/fragment_notification_0", com.calrirex.ekycexpress.R.layout.fragment_notification);
      tagIds.put("layout/fragment_pan_0", com.calrirex.ekycexpress.R.layout.fragment_pan);
      tagIds.put("layout/fragment_view_image_0", com.calrirex.ekycexpress.R.layout.fragment_view_image);
      tagIds.put("layout/fragment_view_image_new_0", com.calrirex.ekycexpress.R.layout.fragment_view_image_new);
      tagIds.put("layout/include_jet_header_0", com.calrirex.ekycexpress.R.layout.include_jet_header);
      tagIds.put("layout/include_jet_offer_0", com.calrirex.ekycexpress.R.layout.include_jet_offer);
      tagIds.put("layout/item_bank_branch_card_0", com.calrirex.ekycexpress.R.layout.item_bank_branch_card);
      tagIds.put("layout/item_child_menu_0", com.calrirex.ekycexpress.R.layout.item_child_menu);
      tagIds.put("layout/item_dashboard_0", com.calrirex.ekycexpress.R.layout.item_dashboard);
      tagIds.put("layout/item_dashboard_header_0", com.calrirex.ekycexpress.R.layout.item_dashboard_header);
      tagIds.put("layout/item_jet_fund_transfer_0", com.calrirex.ekycexpress.R.layout.item_jet_fund_transfer);
      tagIds.put("layout/item_jet_margin_details_0", com.calrirex.ekycexpress.R.layout.item_jet_margin_details);
      tagIds.put("layout/item_margin_details_header_0", com.calrirex.ekycexpress.R.layout.item_margin_details_header);
      tagIds.put("layout/item_spinner_0", com.calrirex.ekycexpress.R.layout.item_spinner);
      tagIds.put("layout/jet_header_layout_0", com.calrirex.ekycexpress.R.layout.jet_header_layout);
      tagIds.put("layout/searchable_list_dialog_0", com.calrirex.ekycexpress.R.layout.searchable_list_dialog);
      // The map ends with the same 35 layouts as layoutIds, listed in the same alphabetical order,
      // which makes the two tables easy to compare line by line.
      tagIds.put("layout/table_fund_transfer_jet_0", com.calrirex.ekycexpress.R.layout.table_fund_transfer_jet);
    }
  }
}
