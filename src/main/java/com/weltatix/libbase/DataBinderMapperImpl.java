/*
 * Maps layout resource ids and view tags to this module's binding classes for androidx data
 * binding. bindingIndexByLayoutId turns a layout id into a local index from 1 to 5. getDataBinder
 * checks the root view's tag against the expected string and constructs the matching binding.
 * InnerLayoutIdLookup maps tag strings back to layout ids, and InnerBrLookup maps property ids to
 * names. collectDependencies lists three further mappers to be consulted alongside this one.
 */
package com.weltatix.libbase;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.databinding.ActivityWeltatixLivePlayingBindingImpl;
import com.weltatix.libbase.databinding.ActivityDinoGameExchargeBindingImpl;
import com.weltatix.libbase.databinding.FragmentDinoPokerRankingBindingImpl;
import com.weltatix.libbase.databinding.FragmentDinoPokerRecordBindingImpl;
import com.weltatix.libbase.databinding.FragmentRoomGopherRankingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not registered here.
   */
  private static final SparseIntArray bindingIndexByLayoutId = new SparseIntArray(5);

  static {
    bindingIndexByLayoutId.put(R.layout.activity_weltatix_live_playing, 1);
    bindingIndexByLayoutId.put(R.layout.activity_dino_game_excharge, 2);
    bindingIndexByLayoutId.put(R.layout.fragment_dino_poker_ranking, 3);
    bindingIndexByLayoutId.put(R.layout.fragment_dino_poker_record, 4);
    bindingIndexByLayoutId.put(R.layout.fragment_room_gopher_ranking, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.weltatix.libfunction.DataBinderMapperImpl());
    result.add(new com.cj.lib.app.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an unregistered layout id yields 0, which skips the switch and falls through to
    // the null return.
    int localizedLayoutId = bindingIndexByLayoutId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag cannot be matched to a binding, so it fails
      // with RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this string exactly. A view inflated from this layout id but
          // carrying any other tag throws IllegalArgumentException instead of getting a binding.
          if("layout/activity_weltatix_live_playing_0".equals(tag)) {
            return new ActivityWeltatixLivePlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weltatix_live_playing is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_dino_game_excharge_0".equals(tag)) {
            return new ActivityDinoGameExchargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dino_game_excharge is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_dino_poker_ranking_0".equals(tag)) {
            return new FragmentDinoPokerRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dino_poker_ranking is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_dino_poker_record_0".equals(tag)) {
            return new FragmentDinoPokerRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dino_poker_record is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_room_gopher_ranking_0".equals(tag)) {
            return new FragmentRoomGopherRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_gopher_ranking is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-root variant, a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = bindingIndexByLayoutId.get(layoutId);
    // Only the first view's tag is checked, and only for presence. A registered layout whose first
    // view is tagged still ends in the null return below.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value that marks a layout as not registered.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold, so ids outside 0 to 7 have no name
    // here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Eight entries keyed 0 to 7. The initial capacity of 8 matches the number of puts.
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
     * The keys are the exact tag strings compared in getDataBinder. Adding a layout means updating
     * this map, the switch and bindingIndexByLayoutId together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_weltatix_live_playing_0", R.layout.activity_weltatix_live_playing);
      sKeys.put("layout/activity_dino_game_excharge_0", R.layout.activity_dino_game_excharge);
      sKeys.put("layout/fragment_dino_poker_ranking_0", R.layout.fragment_dino_poker_ranking);
      sKeys.put("layout/fragment_dino_poker_record_0", R.layout.fragment_dino_poker_record);
      sKeys.put("layout/fragment_room_gopher_ranking_0", R.layout.fragment_room_gopher_ranking);
    }
  }
}
