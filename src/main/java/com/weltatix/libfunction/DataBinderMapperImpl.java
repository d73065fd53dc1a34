/*
 * Connects this module's bound layouts to their binding classes. A layout resource id is mapped to
 * a small local number, and the root view's tag is checked before the matching binding is built.
 * Tags are also turned back into layout ids, and variable ids into names. collectDependencies
 * lists the other mappers for layouts and variables that are not handled here.
 */
package com.weltatix.libfunction;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.databinding.ActivityCommonBindingBindingImpl;
import com.weltatix.libfunction.databinding.ActivityFunctionTestBindingImpl;
import com.weltatix.libfunction.databinding.DinoDialogRankPkBindingImpl;
import com.weltatix.libfunction.databinding.FragmentFunctionTestBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 must
   * mean "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYFUNCTIONTEST = 2;

  private static final int LAYOUT_ACTIVITYCOMMONBINDING = 1;

  private static final int LAYOUT_FRAGMENTFUNCTIONTEST = 4;

  private static final int LAYOUT_DINODIALOGRANKPK = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_binding, LAYOUT_ACTIVITYCOMMONBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_function_test, LAYOUT_ACTIVITYFUNCTIONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dino_dialog_rank_pk, LAYOUT_DINODIALOGRANKPK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_function_test, LAYOUT_FRAGMENTFUNCTIONTEST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.dino_dialog_rank_pk gives 3, while a layout from another module gives
    // 0 and leads to the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the layout and its version suffix "_0"; a missing tag or a tag that
      // does not match means the view was not inflated from the expected layout, so an exception
      // is thrown instead of building a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMONBINDING: {
          if ("layout/activity_common_binding_0".equals(tag)) {
            return new ActivityCommonBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFUNCTIONTEST: {
          if ("layout/activity_function_test_0".equals(tag)) {
            return new ActivityFunctionTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_function_test is invalid. Received: " + tag);
        }
        case  LAYOUT_DINODIALOGRANKPK: {
          if ("layout/dino_dialog_rank_pk_0".equals(tag)) {
            return new DinoDialogRankPkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dino_dialog_rank_pk is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTIONTEST: {
          if ("layout/fragment_function_test_0".equals(tag)) {
            return new FragmentFunctionTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function_test is invalid. Received: " + tag);
        }
      }
    }
    // Null here means this mapper has no binding for the layout; the mappers from
    // collectDependencies can serve those layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form has no cases, so a known layout id still gets null after the tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Turns a root tag such as "layout/activity_function_test_0" into its layout resource id; a
    // null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Uses the local InnerBrLookup table, so an id of 7 gives "vm" and an id missing from the
    // table gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base adapters mapper and the com.cj.lib.app mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cj.lib.app.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps the variable ids used by this module's layouts to names, from 0 ("_all") to 7 ("vm").
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chat_coin");
      sKeys.put(2, "ctx");
      sKeys.put(3, "diamond");
      sKeys.put(4, "gift_count");
      sKeys.put(5, "remain_share_award_times");
      sKeys.put(6, "share_free_call_time");
      sKeys.put(7, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of getLayoutId: each root tag string maps to one layout resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_common_binding_0", R.layout.activity_common_binding);
      sKeys.put("layout/activity_function_test_0", R.layout.activity_function_test);
      sKeys.put("layout/dino_dialog_rank_pk_0", R.layout.dino_dialog_rank_pk);
      sKeys.put("layout/fragment_function_test_0", R.layout.fragment_function_test);
    }
  }
}
