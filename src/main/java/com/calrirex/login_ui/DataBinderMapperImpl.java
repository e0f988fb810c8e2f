/*
 * Resolves resource ids and view tags to binding classes for the login, password, OTP, guest
 * login, account opening and dialog layouts, for the androidx data binding runtime. getDataBinder
 * turns a resource id into a local number from 1 to 11 through layoutIds, checks the root view's
 * tag against the expected layout/<name>_0 string and builds the matching binding. getLayoutId
 * uses LoginUiTagMap for the reverse lookup from tag to resource id. Both tables are filled in
 * static initializers and only read afterwards. Layouts not listed yield null or 0, so the six
 * mappers from collectDependencies can handle them.
 */
package com.calrirex.login_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import loginbinding.ActivityLoginBinding;
import loginbinding.DialogPartnerDetailsBinding;
import loginbinding.FingerprintDobDialogBinding;
import loginbinding.FragmentChangePasswordBinding;
import loginbinding.FragmentForgotPasswordBinding;
import loginbinding.FragmentGuestLoginBinding;
import loginbinding.FragmentLoginBaseBinding;
import loginbinding.FragmentOpenAnAccountBinding;
import loginbinding.FragmentTwofactorotpBinding;
import loginbinding.IncludeLoginHeaderBinding;
import loginbinding.LayoutNewAutoReadOtpBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for absent keys, and the > 0
   * tests read that 0 as not handled here.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    // Adding a layout takes three matching edits: an entry here, a case with the same number in
    // getDataBinder, and a tag entry in LoginUiTagMap.
    layoutIds.put(R.layout.activity_login, 1);
    layoutIds.put(R.layout.dialog_partner_details, 2);
    layoutIds.put(R.layout.fingerprint_dob_dialog, 3);
    layoutIds.put(R.layout.fragment_change_password, 4);
    layoutIds.put(R.layout.fragment_forgot_password, 5);
    layoutIds.put(R.layout.fragment_guest_login, 6);
    layoutIds.put(R.layout.fragment_login_base, 7);
    layoutIds.put(R.layout.fragment_open_an_account, 8);
    layoutIds.put(R.layout.fragment_twofactorotp, 9);
    layoutIds.put(R.layout.include_login_header, 10);
    layoutIds.put(R.layout.layout_new_auto_read_otp, 11);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 equals the number of mappers added. Ids and tags missing from this class's tables
    // are left to them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.login.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycfundtransfer.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.mobile.insta_option_ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.fragment_twofactorotp gives 9, so the view's tag must be
    // layout/fragment_twofactorotp_0 and a FragmentTwofactorotpBinding is returned. An unlisted id
    // gives 0 and goes straight to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with RuntimeException rather than falling back
      // to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A tag from another layout, or one with a different suffix, throws IllegalArgumentException
      // that includes the received tag. This way a mismatch between layout id and inflated views
      // shows up at once.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_partner_details_0".equals(tag)) {
            return new DialogPartnerDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_partner_details is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fingerprint_dob_dialog_0".equals(tag)) {
            return new FingerprintDobDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fingerprint_dob_dialog is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_change_password_0".equals(tag)) {
            return new FragmentChangePasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_forgot_password_0".equals(tag)) {
            return new FragmentForgotPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_guest_login_0".equals(tag)) {
            return new FragmentGuestLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guest_login is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_login_base_0".equals(tag)) {
            return new FragmentLoginBaseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_base is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_open_an_account_0".equals(tag)) {
            return new FragmentOpenAnAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_open_an_account is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_twofactorotp_0".equals(tag)) {
            return new FragmentTwofactorotpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_twofactorotp is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/include_login_header_0".equals(tag)) {
            return new IncludeLoginHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_login_header is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_new_auto_read_otp_0".equals(tag)) {
            return new LayoutNewAutoReadOtpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_auto_read_otp is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout id.
    return null;
  }

  // No layout here binds multiple root views; only the tag of the first root is validated.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked, and the method then returns null whatever the tag is.
      final Object tag = views[0].getTag();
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

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from LoginUiTagMap returns 0 through the null check instead of unboxing null.
    // For example, layout/activity_login_0 gives R.layout.activity_login.
    Integer tmpVal = LoginUiTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys use the same layout/<name>_0 strings that getDataBinder checks, and capacity 11 matches
   * the entries.
   */
  public static class LoginUiTagMap {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(11);

    static {
      tagToLayoutId.put("layout/activity_login_0", R.layout.activity_login);
      tagToLayoutId.put("layout/dialog_partner_details_0", R.layout.dialog_partner_details);
      tagToLayoutId.put("layout/fingerprint_dob_dialog_0", R.layout.fingerprint_dob_dialog);
      tagToLayoutId.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
      tagToLayoutId.put("layout/fragment_forgot_password_0", R.layout.fragment_forgot_password);
      tagToLayoutId.put("layout/fragment_guest_login_0", R.layout.fragment_guest_login);
      tagToLayoutId.put("layout/fragment_login_base_0", R.layout.fragment_login_base);
      tagToLayoutId.put("layout/fragment_open_an_account_0", R.layout.fragment_open_an_account);
      tagToLayoutId.put("layout/fragment_twofactorotp_0", R.layout.fragment_twofactorotp);
      tagToLayoutId.put("layout/include_login_header_0", R.layout.include_login_header);
      tagToLayoutId.put("layout/layout_new_auto_read_otp_0", R.layout.layout_new_auto_read_otp);
    }
  }
}
