/*
 * Resolves the login module's seven layouts to their binding classes. A framework layout id is
 * first narrowed to a local id from 1 to 7 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * is then compared with the one string that layout expects, and only then is the binding
 * constructed. getLayoutId answers the inverse question, tag to layout id, from
 * InnerLayoutIdLookup, and collectDependencies lists the mappers that cover layouts this class
 * does not.
 */
package com.calrirex.ekycexpress.login;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import loginbinding.EkycActivityLoginBinding;
import loginbinding.FragmentJetResumeBinding;
import loginbinding.FragmentRegistrationBinding;
import loginbinding.FragmentTermsConditionBinding;
import loginbinding.ResumeMobileBinding;
import loginbinding.ResumeOtpBinding;
import loginbinding.RowTermsConditionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 7, one per table entry. 0 is kept free because SparseIntArray.get
   * returns it for an absent key.
   */
  private static final int LAYOUT_EKYCACTIVITYLOGIN = 1;

  private static final int LAYOUT_FRAGMENTJETRESUME = 2;

  private static final int LAYOUT_FRAGMENTREGISTRATION = 3;

  private static final int LAYOUT_FRAGMENTTERMSCONDITION = 4;

  private static final int LAYOUT_RESUMEMOBILE = 5;

  private static final int LAYOUT_RESUMEOTP = 6;

  private static final int LAYOUT_ROWTERMSCONDITION = 7;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ekyc_activity_login, LAYOUT_EKYCACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_jet_resume, LAYOUT_FRAGMENTJETRESUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration, LAYOUT_FRAGMENTREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms_condition, LAYOUT_FRAGMENTTERMSCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.resume_mobile, LAYOUT_RESUMEMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.resume_otp, LAYOUT_RESUMEOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_terms_condition, LAYOUT_ROWTERMSCONDITION);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Besides the base adapters and groupiex mappers, this list includes the coreui mapper, so
    // layouts such as ekyc_jet_header_layout resolve there and not in this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calrirex.ekycexpress.coreui.DataBinderMapperImpl());
    result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts from other modules narrow to 0 and go straight to the null at the end.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked, so it throws rather than returning
      // the null used for unknown layouts.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local id in the table has a case here, so a known layout either returns a binding or
      // throws. The null below is reached only for ids that are not in the table.
      switch(localizedLayoutId) {
        case  LAYOUT_EKYCACTIVITYLOGIN: {
          // Example: R.layout.resume_otp narrows to 6, and only a view tagged
          // "layout/resume_otp_0" yields a ResumeOtpBinding. Any other tag throws
          // IllegalArgumentException quoting the tag received.
          if ("layout/ekyc_activity_login_0".equals(tag)) {
            return new EkycActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ekyc_activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJETRESUME: {
          if ("layout/fragment_jet_resume_0".equals(tag)) {
            return new FragmentJetResumeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_jet_resume is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTRATION: {
          if ("layout/fragment_registration_0".equals(tag)) {
            return new FragmentRegistrationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMSCONDITION: {
          if ("layout/fragment_terms_condition_0".equals(tag)) {
            return new FragmentTermsConditionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_RESUMEMOBILE: {
          if ("layout/resume_mobile_0".equals(tag)) {
            return new ResumeMobileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for resume_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_RESUMEOTP: {
          if ("layout/resume_otp_0".equals(tag)) {
            return new ResumeOtpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for resume_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTERMSCONDITION: {
          if ("layout/row_terms_condition_0".equals(tag)) {
            return new RowTermsConditionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_terms_condition is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup. Otherwise only the first view's tag is
    // checked, and even a tagged, known layout ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable names are kept here; the merged mapper asks the dependencies instead.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing key becomes 0 instead of being unboxed. This is the same value that
    // INTERNAL_LAYOUT_ID_LOOKUP uses for "not this module".
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys are the exact tag strings that getDataBinder accepts, so both tables must list the
     * same seven layouts for the two lookups to agree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/ekyc_activity_login_0", R.layout.ekyc_activity_login);
      sKeys.put("layout/fragment_jet_resume_0", R.layout.fragment_jet_resume);
      sKeys.put("layout/fragment_registration_0", R.layout.fragment_registration);
      sKeys.put("layout/fragment_terms_condition_0", R.layout.fragment_terms_condition);
      sKeys.put("layout/resume_mobile_0", R.layout.resume_mobile);
      sKeys.put("layout/resume_otp_0", R.layout.resume_otp);
      sKeys.put("layout/row_terms_condition_0", R.layout.row_terms_condition);
    }
  }
}
