/*
 * Turns data-binding requests for this module's layouts into concrete binding objects. Three
 * static tables hold the lookups: layoutIdMap maps each R.layout id to a local index from 1 to 60,
 * LayoutIdLookup maps each root-view tag string back to its layout id, and BrKeyNames maps
 * bindable-property ids to their names. getDataBinder turns a layout id into an index, checks that
 * the view has a tag, and picks one of two switch helpers by index range. Each helper builds the
 * matching binding class only if the tag equals that layout's expected string. collectDependencies
 * lists the mappers of the libraries this module uses, so that layouts and ids unknown here can be
 * served by them.
 */
package com.synenix.xy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.databinding.ActivityBeautyBindingImpl;
import com.synenix.xy.databinding.ActivityChatBindingImpl;
import com.synenix.xy.databinding.ActivityDriveMallBindingImpl;
import com.synenix.xy.databinding.ActivityDueBankBindingImpl;
import com.synenix.xy.databinding.ActivityEarnPlanBindingImpl;
import com.synenix.xy.databinding.ActivityEveryDaySignBindingImpl;
import com.synenix.xy.databinding.ActivityExtendDetailBindingImpl;
import com.synenix.xy.databinding.ActivityFemaleVerifyBindingImpl;
import com.synenix.xy.databinding.ActivityHelpFeedbackBindingImpl;
import com.synenix.xy.databinding.ActivityImprovingDataBindingImpl;
import com.synenix.xy.databinding.ActivityMembershipBindingImpl;
import com.synenix.xy.databinding.ActivityMineVisitorBindingImpl;
import com.synenix.xy.databinding.ActivityMyDrivesBindingImpl;
import com.synenix.xy.databinding.ActivityMyGuardBindingImpl;
import com.synenix.xy.databinding.ActivityMyGuardItemBindingImpl;
import com.synenix.xy.databinding.ActivityMyInterestBindingImpl;
import com.synenix.xy.databinding.ActivityNavBindingImpl;
import com.synenix.xy.databinding.ActivityPersonalBindingImpl;
import com.synenix.xy.databinding.ActivitySubscribeMemberBindingImpl;
import com.synenix.xy.databinding.ActivitySwitchLanguageBindingImpl;
import com.synenix.xy.databinding.ActivityVideoCallBindingImpl;
import com.synenix.xy.databinding.AdapterEditTabBindingImpl;
import com.synenix.xy.databinding.CommonHeaderBindingImpl;
import com.synenix.xy.databinding.DialogGuardHerBindingImpl;
import com.synenix.xy.databinding.DialogSignInBindingImpl;
import com.synenix.xy.databinding.FragmentAskDriveDialogBindingImpl;
import com.synenix.xy.databinding.FragmentAskDriveListBindingImpl;
import com.synenix.xy.databinding.FragmentEditTabBindingImpl;
import com.synenix.xy.databinding.FragmentFansOrFollowedListBindingImpl;
import com.synenix.xy.databinding.FragmentGuideBindingImpl;
import com.synenix.xy.databinding.FragmentHomeBindingImpl;
import com.synenix.xy.databinding.FragmentLoadingConfirmBindingImpl;
import com.synenix.xy.databinding.FragmentMineBindingImpl;
import com.synenix.xy.databinding.FragmentMountAnimBindingImpl;
import com.synenix.xy.databinding.FragmentRechargeGoldBindingImpl;
import com.synenix.xy.databinding.FragmentSendDriveDialogBindingImpl;
import com.synenix.xy.databinding.FragmentSubscribeMemberBindingImpl;
import com.synenix.xy.databinding.FragmentVideoNoNobleBindingImpl;
import com.synenix.xy.databinding.ItemAskDriveListBindingImpl;
import com.synenix.xy.databinding.ItemChatCoinRechargeBannerBindingImpl;
import com.synenix.xy.databinding.ItemChatCoinRechargeBindingImpl;
import com.synenix.xy.databinding.ItemChatCoinRechargeGoodsBindingImpl;
import com.synenix.xy.databinding.ItemChatCoinRechargePowerBindingImpl;
import com.synenix.xy.databinding.ItemDaysBindingImpl;
import com.synenix.xy.databinding.ItemDriveMalBindingImpl;
import com.synenix.xy.databinding.ItemFansFollowdListBindingImpl;
import com.synenix.xy.databinding.ItemHelpBindingImpl;
import com.synenix.xy.databinding.ItemInsufficientBalanceBindingImpl;
import com.synenix.xy.databinding.ItemMineBindingImpl;
import com.synenix.xy.databinding.ItemMyDriveBindingImpl;
import com.synenix.xy.databinding.ItemMyInterestBindingImpl;
import com.synenix.xy.databinding.ItemRechargeDialogBindingImpl;
import com.synenix.xy.databinding.ItemRechargePriceBindingImpl;
import com.synenix.xy.databinding.ItemSubscribeMemberV2BindingImpl;
import com.synenix.xy.databinding.ItemViewpagerDotBindingImpl;
import com.synenix.xy.databinding.LayoutActivityHeaderBindingImpl;
import com.synenix.xy.databinding.LayoutLanguageWindowBindingImpl;
import com.synenix.xy.databinding.LayoutSignItemBindingImpl;
import com.synenix.xy.databinding.LayoutSubscribeMemberBannerBindingImpl;
import com.synenix.xy.databinding.ViewSelectDaysBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource id to local index (1..60) for every layout bound by this mapper. SparseIntArray.get
   * returns 0 for an absent key, and getDataBinder relies on that: an index of 0 means the layout
   * is not handled here. The initial capacity of 60 equals the number of entries, so the array
   * never grows.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(60);

  /**
   * Holder for the property-name table. Java initialises a nested class only when one of its
   * static members is first used, so the 37 strings are built on the first convertBrIdToString
   * call rather than when the mapper loads.
   */
  private static class BrKeyNames {
    static final SparseArray<String> brKeyNames = new SparseArray<>(37);

    static {
      // Keys run from 0 to 36 with no gaps, so any id outside that range has no entry. Index 0 is
      // "_all", the data binding name used for a change to every property at once.
      brKeyNames.put(0, "_all");
      // Names are stored in ASCII order of their characters, which is why "chatUser" comes before
      // "chat_coin": 'U' sorts before '_'. The ids therefore follow the alphabetical position of
      // each name.
      brKeyNames.put(1, "chatUser");
      brKeyNames.put(2, "chat_coin");
      // "comsume" and "consume" are separate entries with ids 3 and 4. A lookup returns exactly
      // the stored spelling, so a change to either string changes what convertBrIdToString reports
      // for that id.
      brKeyNames.put(3, "comsume");
      brKeyNames.put(4, "consume");
      brKeyNames.put(5, "count_down");
      brKeyNames.put(6, "ctx");
      brKeyNames.put(7, "curIdx");
      brKeyNames.put(8, "curPriceIdx");
      brKeyNames.put(9, "data");
      brKeyNames.put(10, "default_select");
      brKeyNames.put(11, "diamond");
      brKeyNames.put(12, "driveMall");
      brKeyNames.put(13, "gift_count");
      brKeyNames.put(14, "head1Visible");
      brKeyNames.put(15, "head2Visible");
      brKeyNames.put(16, "icon");
      brKeyNames.put(17, "interest");
      brKeyNames.put(18, "isPhoneLoginClicked");
      brKeyNames.put(19, "isSelected");
      brKeyNames.put(20, "isShow");
      brKeyNames.put(21, "mount");
      brKeyNames.put(22, "price");
      brKeyNames.put(23, "remain_share_award_times");
      brKeyNames.put(24, "rightContent");
      brKeyNames.put(25, "selected");
      brKeyNames.put(26, "session");
      brKeyNames.put(27, "share_free_call_time");
      brKeyNames.put(28, "showType");
      brKeyNames.put(29, "showUnline");
      brKeyNames.put(30, "subTitle");
      brKeyNames.put(31, "title");
      brKeyNames.put(32, "url");
      brKeyNames.put(33, "use");
      brKeyNames.put(34, "user");
      brKeyNames.put(35, "viewModel");
      brKeyNames.put(36, "vm");
    }
  }

  /**
   * Holder for the tag-to-layout map. It is initialised only when getLayoutId first reads it with
   * a non-null tag, so a mapper that never resolves tags never builds the 60 boxed entries.
   */
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutTagIds = new HashMap<>(60);

    static {
      // Each key has the form "layout/<layout name>_0", which is the same literal the
      // createBinding helpers compare against the root view's tag. Only the "_0" form is
      // registered, so a tag such as "layout/activity_beauty_1" gets 0 from getLayoutId.
      layoutTagIds.put("layout/activity_beauty_0", Integer.valueOf(R.layout.activity_beauty));
      layoutTagIds.put("layout/activity_chat_0", Integer.valueOf(R.layout.activity_chat));
      layoutTagIds.put("layout/activity_drive_mall_0", Integer.valueOf(R.layout.activity_drive_mall));
      layoutTagIds.put("layout/activity_due_bank_0", Integer.valueOf(R.layout.activity_due_bank));
      layoutTagIds.put("layout/activity_earn_plan_0", Integer.valueOf(R.layout.activity_earn_plan));
      layoutTagIds.put("layout/activity_every_day_sign_0", Integer.valueOf(R.layout.activity_every_day_sign));
      layoutTagIds.put("layout/activity_extend_detail_0", Integer.valueOf(R.layout.activity_extend_detail));
      layoutTagIds.put("layout/activity_female_verify_0", Integer.valueOf(R.layout.activity_female_verify));
      layoutTagIds.put("layout/activity_help_feedback_0", Integer.valueOf(R.layout.activity_help_feedback));
      layoutTagIds.put("layout/activity_improving_data_0", Integer.valueOf(R.layout.activity_improving_data));
      layoutTagIds.put("layout/activity_membership_0", Integer.valueOf(R.layout.activity_membership));
      layoutTagIds.put("layout/activity_mine_visitor_0", Integer.valueOf(R.layout.activity_mine_visitor));
      layoutTagIds.put("layout/activity_my_drives_0", Integer.valueOf(R.layout.activity_my_drives));
      layoutTagIds.put("layout/activity_my_guard_0", Integer.valueOf(R.layout.activity_my_guard));
      layoutTagIds.put("layout/activity_my_guard_item_0", Integer.valueOf(R.layout.activity_my_guard_item));
      layoutTagIds.put("layout/activity_my_interest_0", Integer.valueOf(R.layout.activity_my_interest));
      layoutTagIds.put("layout/activity_nav_0", Integer.valueOf(R.layout.activity_nav));
      layoutTagIds.put("layout/activity_personal_0", Integer.valueOf(R.layout.activity_personal));
      layoutTagIds.put("layout/activity_subscribe_member_0", Integer.valueOf(R.layout.activity_subscribe_member));
      layoutTagIds.put("layout/activity_switch_language_0", Integer.valueOf(R.layout.activity_switch_language));
      layoutTagIds.put("layout/activity_video_call_0", Integer.valueOf(R.layout.activity_video_call));
      layoutTagIds.put("layout/adapter_edit_tab_0", Integer.valueOf(R.layout.adapter_edit_tab));
      layoutTagIds.put("layout/common_header_0", Integer.valueOf(R.layout.common_header));
      layoutTagIds.put("layout/dialog_guard_her_0", Integer.valueOf(R.layout.dialog_guard_her));
      layoutTagIds.put("layout/dialog_sign_in_0", Integer.valueOf(R.layout.dialog_sign_in));
      layoutTagIds.put("layout/fragment_ask_drive_dialog_0", Integer.valueOf(R.layout.fragment_ask_drive_dialog));
      layoutTagIds.put("layout/fragment_ask_drive_list_0", Integer.valueOf(R.layout.fragment_ask_drive_list));
      layoutTagIds.put("layout/fragment_edit_tab_0", Integer.valueOf(R.layout.fragment_edit_tab));
      layoutTagIds.put("layout/fragment_fans_or_followed_list_0", Integer.valueOf(R.layout.fragment_fans_or_followed_list));
      layoutTagIds.put("layout/fragment_guide_0", Integer.valueOf(R.layout.fragment_guide));
      layoutTagIds.put("layout/fragment_home_0", Integer.valueOf(R.layout.fragment_home));
      layoutTagIds.put("layout/fragment_loading_confirm_0", Integer.valueOf(R.layout.fragment_loading_confirm));
      layoutTagIds.put("layout/fragment_mine_0", Integer.valueOf(R.layout.fragment_mine));
      layoutTagIds.put("layout/fragment_mount_anim_0", Integer.valueOf(R.layout.fragment_mount_anim));
      layoutTagIds.put("layout/fragment_recharge_gold_0", Integer.valueOf(R.layout.fragment_recharge_gold));
      layoutTagIds.put("layout/fragment_send_drive_dialog_0", Integer.valueOf(R.layout.fragment_send_drive_dialog));
      layoutTagIds.put("layout/fragment_subscribe_member_0", Integer.valueOf(R.layout.fragment_subscribe_member));
      layoutTagIds.put("layout/fragment_video_no_noble_0", Integer.valueOf(R.layout.fragment_video_no_noble));
      layoutTagIds.put("layout/item_ask_drive_list_0", Integer.valueOf(R.layout.item_ask_drive_list));
      layoutTagIds.put("layout/item_chat_coin_recharge_0", Integer.valueOf(R.layout.item_chat_coin_recharge));
      layoutTagIds.put("layout/item_chat_coin_recharge_banner_0", Integer.valueOf(R.layout.item_chat_coin_recharge_banner));
      layoutTagIds.put("layout/item_chat_coin_recharge_goods_0", Integer.valueOf(R.layout.item_chat_coin_recharge_goods));
      layoutTagIds.put("layout/item_chat_coin_recharge_power_0", Integer.valueOf(R.layout.item_chat_coin_recharge_power));
      layoutTagIds.put("layout/item_days_0", Integer.valueOf(R.layout.item_days));
      layoutTagIds.put("layout/item_drive_mal_0", Integer.valueOf(R.layout.item_drive_mal));
      layoutTagIds.put("layout/item_fans_followd_list_0", Integer.valueOf(R.layout.item_fans_followd_list));
      layoutTagIds.put("layout/item_help_0", Integer.valueOf(R.layout.item_help));
      layoutTagIds.put("layout/item_insufficient_balance_0", Integer.valueOf(R.layout.item_insufficient_balance));
      layoutTagIds.put("layout/item_mine_0", Integer.valueOf(R.layout.item_mine));
      layoutTagIds.put("layout/item_my_drive_0", Integer.valueOf(R.layout.item_my_drive));
      layoutTagIds.put("layout/item_my_interest_0", Integer.valueOf(R.layout.item_my_interest));
      layoutTagIds.put("layout/item_recharge_dialog_0", Integer.valueOf(R.layout.item_recharge_dialog));
      layoutTagIds.put("layout/item_recharge_price_0", Integer.valueOf(R.layout.item_recharge_price));
      layoutTagIds.put("layout/item_subscribe_member_v2_0", Integer.valueOf(R.layout.item_subscribe_member_v2));
      layoutTagIds.put("layout/item_viewpager_dot_0", Integer.valueOf(R.layout.item_viewpager_dot));
      layoutTagIds.put("layout/layout_activity_header_0", Integer.valueOf(R.layout.layout_activity_header));
      layoutTagIds.put("layout/layout_language_window_0", Integer.valueOf(R.layout.layout_language_window));
      layoutTagIds.put("layout/layout_sign_item_0", Integer.valueOf(R.layout.layout_sign_item));
      layoutTagIds.put("layout/layout_subscribe_member_banner_0", Integer.valueOf(R.layout.layout_subscribe_member_banner));
      layoutTagIds.put("layout/view_select_days_0", Integer.valueOf(R.layout.view_select_days));
    }
  }

  static {
    // Indexes are assigned in the same order as the tag map and the switch cases, and each index
    // both chooses the helper and selects its case. For example, item_my_drive gets 50, and (50 -
    // 1) / 50 = 0 sends it to createBindingPart1. item_my_interest gets 51, and (51 - 1) / 50 = 1
    // sends it to createBindingPart2. Renumbering an entry here means moving its case to match.
    layoutIdMap.put(R.layout.activity_beauty, 1);
    layoutIdMap.put(R.layout.activity_chat, 2);
    layoutIdMap.put(R.layout.activity_drive_mall, 3);
    layoutIdMap.put(R.layout.activity_due_bank, 4);
    layoutIdMap.put(R.layout.activity_earn_plan, 5);
    layoutIdMap.put(R.layout.activity_every_day_sign, 6);
    layoutIdMap.put(R.layout.activity_extend_detail, 7);
    layoutIdMap.put(R.layout.activity_female_verify, 8);
    layoutIdMap.put(R.layout.activity_help_feedback, 9);
    layoutIdMap.put(R.layout.activity_improving_data, 10);
    layoutIdMap.put(R.layout.activity_membership, 11);
    layoutIdMap.put(R.layout.activity_mine_visitor, 12);
    layoutIdMap.put(R.layout.activity_my_drives, 13);
    layoutIdMap.put(R.layout.activity_my_guard, 14);
    layoutIdMap.put(R.layout.activity_my_guard_item, 15);
    layoutIdMap.put(R.layout.activity_my_interest, 16);
    layoutIdMap.put(R.layout.activity_nav, 17);
    layoutIdMap.put(R.layout.activity_personal, 18);
    layoutIdMap.put(R.layout.activity_subscribe_member, 19);
    layoutIdMap.put(R.layout.activity_switch_language, 20);
    layoutIdMap.put(R.layout.activity_video_call, 21);
    layoutIdMap.put(R.layout.adapter_edit_tab, 22);
    layoutIdMap.put(R.layout.common_header, 23);
    layoutIdMap.put(R.layout.dialog_guard_her, 24);
    layoutIdMap.put(R.layout.dialog_sign_in, 25);
    layoutIdMap.put(R.layout.fragment_ask_drive_dialog, 26);
    layoutIdMap.put(R.layout.fragment_ask_drive_list, 27);
    layoutIdMap.put(R.layout.fragment_edit_tab, 28);
    layoutIdMap.put(R.layout.fragment_fans_or_followed_list, 29);
    layoutIdMap.put(R.layout.fragment_guide, 30);
    layoutIdMap.put(R.layout.fragment_home, 31);
    layoutIdMap.put(R.layout.fragment_loading_confirm, 32);
    layoutIdMap.put(R.layout.fragment_mine, 33);
    layoutIdMap.put(R.layout.fragment_mount_anim, 34);
    layoutIdMap.put(R.layout.fragment_recharge_gold, 35);
    layoutIdMap.put(R.layout.fragment_send_drive_dialog, 36);
    layoutIdMap.put(R.layout.fragment_subscribe_member, 37);
    layoutIdMap.put(R.layout.fragment_video_no_noble, 38);
    layoutIdMap.put(R.layout.item_ask_drive_list, 39);
    layoutIdMap.put(R.layout.item_chat_coin_recharge, 40);
    layoutIdMap.put(R.layout.item_chat_coin_recharge_banner, 41);
    layoutIdMap.put(R.layout.item_chat_coin_recharge_goods, 42);
    layoutIdMap.put(R.layout.item_chat_coin_recharge_power, 43);
    layoutIdMap.put(R.layout.item_days, 44);
    layoutIdMap.put(R.layout.item_drive_mal, 45);
    layoutIdMap.put(R.layout.item_fans_followd_list, 46);
    layoutIdMap.put(R.layout.item_help, 47);
    layoutIdMap.put(R.layout.item_insufficient_balance, 48);
    layoutIdMap.put(R.layout.item_mine, 49);
    layoutIdMap.put(R.layout.item_my_drive, 50);
    layoutIdMap.put(R.layout.item_my_interest, 51);
    layoutIdMap.put(R.layout.item_recharge_dialog, 52);
    layoutIdMap.put(R.layout.item_recharge_price, 53);
    layoutIdMap.put(R.layout.item_subscribe_member_v2, 54);
    layoutIdMap.put(R.layout.item_viewpager_dot, 55);
    layoutIdMap.put(R.layout.layout_activity_header, 56);
    layoutIdMap.put(R.layout.layout_language_window, 57);
    layoutIdMap.put(R.layout.layout_sign_item, 58);
    layoutIdMap.put(R.layout.layout_subscribe_member_banner, 59);
    // 60 is the highest index. A new layout given 61 would compute (61 - 1) / 50 = 1 and reach
    // createBindingPart2, so it needs a case 61 there, otherwise getDataBinder returns null for
    // it.
    layoutIdMap.put(R.layout.view_select_days, 60);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added below, so the list never resizes.
    ArrayList<DataBinderMapper> result = new ArrayList<>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.weltatix.game.DataBinderMapperImpl());
    result.add(new com.weltatix.libbase.DataBinderMapperImpl());
    result.add(new com.weltatix.libfunction.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.cj.lib.app.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, so the method skips straight to returning null without
    // touching the view at all.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag carries the expected "layout/..._0" string, and each helper needs it to confirm
      // that the inflated view really is this layout.
      Object tag = view.getTag();
      if (tag == null) {
        // This check runs before any helper, so a tag-less view always fails here with
        // RuntimeException, even when the index is valid.
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are created by two helpers holding 50 layouts each
      int partIndex = (localizedLayoutId - 1) / 50;
      // Integer division groups indexes in blocks of 50. partIndex 0 covers indexes 1..50, and
      // partIndex 1 covers 51..100, of which only 51..60 have cases. No other partIndex is
      // possible because indexes stop at 60.
      if (partIndex == 0) {
        return createBindingPart1(component, view, localizedLayoutId, tag);
      }
      if (partIndex == 1) {
        return createBindingPart2(component, view, localizedLayoutId, tag);
      }
    }
    // Returning null tells the caller this mapper did not bind the view, leaving the request to
    // other mappers.
    return null;
  }

  /**
   * Handles local indexes 1 through 50. Each case accepts the view only when its tag equals that
   * layout's "layout/<name>_0" string, and then constructs the matching binding with the component
   * and root view. Any other tag, including a tag that is not a String, throws
   * IllegalArgumentException, and the message includes the received value. The cacheObj parameter
   * is the tag already read by getDataBinder, so the view's tag is not fetched again here.
   */
  private final ViewDataBinding createBindingPart1(DataBindingComponent component, View view, int id, Object cacheObj) {
    switch (id) {
      case 1:
        // The string literal calls equals rather than cacheObj, so the comparison works for a tag
        // of any type and would also work for a null tag. A tag equal to another layout's string,
        // such as "layout/activity_chat_0" arriving in case 1, is rejected.
        if ("layout/activity_beauty_0".equals(cacheObj)) {
          return new ActivityBeautyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_beauty is invalid. Received: " + cacheObj);
      case 2:
        if ("layout/activity_chat_0".equals(cacheObj)) {
          return new ActivityChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + cacheObj);
      case 3:
        if ("layout/activity_drive_mall_0".equals(cacheObj)) {
          return new ActivityDriveMallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_drive_mall is invalid. Received: " + cacheObj);
      case 4:
        if ("layout/activity_due_bank_0".equals(cacheObj)) {
          return new ActivityDueBankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_due_bank is invalid. Received: " + cacheObj);
      case 5:
        if ("layout/activity_earn_plan_0".equals(cacheObj)) {
          return new ActivityEarnPlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_earn_plan is invalid. Received: " + cacheObj);
      case 6:
        if ("layout/activity_every_day_sign_0".equals(cacheObj)) {
          return new ActivityEveryDaySignBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_every_day_sign is invalid. Received: " + cacheObj);
      case 7:
        if ("layout/activity_extend_detail_0".equals(cacheObj)) {
          return new ActivityExtendDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_extend_detail is invalid. Received: " + cacheObj);
      case 8:
        if ("layout/activity_female_verify_0".equals(cacheObj)) {
          return new ActivityFemaleVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_female_verify is invalid. Received: " + cacheObj);
      case 9:
        if ("layout/activity_help_feedback_0".equals(cacheObj)) {
          return new ActivityHelpFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_feedback is invalid. Received: " + cacheObj);
      case 10:
        if ("layout/activity_improving_data_0".equals(cacheObj)) {
          return new ActivityImprovingDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_improving_data is invalid. Received: " + cacheObj);
      case 11:
        if ("layout/activity_membership_0".equals(cacheObj)) {
          return new ActivityMembershipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_membership is invalid. Received: " + cacheObj);
      case 12:
        if ("layout/activity_mine_visitor_0".equals(cacheObj)) {
          return new ActivityMineVisitorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mine_visitor is invalid. Received: " + cacheObj);
      case 13:
        if ("layout/activity_my_drives_0".equals(cacheObj)) {
          return new ActivityMyDrivesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_drives is invalid. Received: " + cacheObj);
      case 14:
        if ("layout/activity_my_guard_0".equals(cacheObj)) {
          return new ActivityMyGuardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_guard is invalid. Received: " + cacheObj);
      case 15:
        if ("layout/activity_my_guard_item_0".equals(cacheObj)) {
          return new ActivityMyGuardItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_guard_item is invalid. Received: " + cacheObj);
      case 16:
        if ("layout/activity_my_interest_0".equals(cacheObj)) {
          return new ActivityMyInterestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_interest is invalid. Received: " + cacheObj);
      case 17:
        if ("layout/activity_nav_0".equals(cacheObj)) {
          return new ActivityNavBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_nav is invalid. Received: " + cacheObj);
      case 18:
        if ("layout/activity_personal_0".equals(cacheObj)) {
          return new ActivityPersonalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal is invalid. Received: " + cacheObj);
      case 19:
        if ("layout/activity_subscribe_member_0".equals(cacheObj)) {
          return new ActivitySubscribeMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscribe_member is invalid. Received: " + cacheObj);
      case 20:
        if ("layout/activity_switch_language_0".equals(cacheObj)) {
          return new ActivitySwitchLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_switch_language is invalid. Received: " + cacheObj);
      case 21:
        if ("layout/activity_video_call_0".equals(cacheObj)) {
          return new ActivityVideoCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_call is invalid. Received: " + cacheObj);
      case 22:
        if ("layout/adapter_edit_tab_0".equals(cacheObj)) {
          return new AdapterEditTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_edit_tab is invalid. Received: " + cacheObj);
      case 23:
        if ("layout/common_header_0".equals(cacheObj)) {
          return new CommonHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for common_header is invalid. Received: " + cacheObj);
      case 24:
        if ("layout/dialog_guard_her_0".equals(cacheObj)) {
          return new DialogGuardHerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_guard_her is invalid. Received: " + cacheObj);
      case 25:
        if ("layout/dialog_sign_in_0".equals(cacheObj)) {
          return new DialogSignInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_in is invalid. Received: " + cacheObj);
      case 26:
        if ("layout/fragment_ask_drive_dialog_0".equals(cacheObj)) {
          return new FragmentAskDriveDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ask_drive_dialog is invalid. Received: " + cacheObj);
      case 27:
        if ("layout/fragment_ask_drive_list_0".equals(cacheObj)) {
          return new FragmentAskDriveListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ask_drive_list is invalid. Received: " + cacheObj);
      case 28:
        if ("layout/fragment_edit_tab_0".equals(cacheObj)) {
          return new FragmentEditTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_tab is invalid. Received: " + cacheObj);
      case 29:
        if ("layout/fragment_fans_or_followed_list_0".equals(cacheObj)) {
          return new FragmentFansOrFollowedListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fans_or_followed_list is invalid. Received: " + cacheObj);
      case 30:
        if ("layout/fragment_guide_0".equals(cacheObj)) {
          return new FragmentGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + cacheObj);
      case 31:
        if ("layout/fragment_home_0".equals(cacheObj)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + cacheObj);
      case 32:
        if ("layout/fragment_loading_confirm_0".equals(cacheObj)) {
          return new FragmentLoadingConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_loading_confirm is invalid. Received: " + cacheObj);
      case 33:
        if ("layout/fragment_mine_0".equals(cacheObj)) {
          return new FragmentMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + cacheObj);
      case 34:
        if ("layout/fragment_mount_anim_0".equals(cacheObj)) {
          return new FragmentMountAnimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mount_anim is invalid. Received: " + cacheObj);
      case 35:
        if ("layout/fragment_recharge_gold_0".equals(cacheObj)) {
          return new FragmentRechargeGoldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recharge_gold is invalid. Received: " + cacheObj);
      case 36:
        if ("layout/fragment_send_drive_dialog_0".equals(cacheObj)) {
          return new FragmentSendDriveDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_send_drive_dialog is invalid. Received: " + cacheObj);
      case 37:
        if ("layout/fragment_subscribe_member_0".equals(cacheObj)) {
          return new FragmentSubscribeMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscribe_member is invalid. Received: " + cacheObj);
      case 38:
        if ("layout/fragment_video_no_noble_0".equals(cacheObj)) {
          return new FragmentVideoNoNobleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_no_noble is invalid. Received: " + cacheObj);
      case 39:
        if ("layout/item_ask_drive_list_0".equals(cacheObj)) {
          return new ItemAskDriveListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ask_drive_list is invalid. Received: " + cacheObj);
      case 40:
        if ("layout/item_chat_coin_recharge_0".equals(cacheObj)) {
          return new ItemChatCoinRechargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_coin_recharge is invalid. Received: " + cacheObj);
      case 41:
        if ("layout/item_chat_coin_recharge_banner_0".equals(cacheObj)) {
          return new ItemChatCoinRechargeBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_coin_recharge_banner is invalid. Received: " + cacheObj);
      case 42:
        if ("layout/item_chat_coin_recharge_goods_0".equals(cacheObj)) {
          return new ItemChatCoinRechargeGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_coin_recharge_goods is invalid. Received: " + cacheObj);
      case 43:
        if ("layout/item_chat_coin_recharge_power_0".equals(cacheObj)) {
          return new ItemChatCoinRechargePowerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_coin_recharge_power is invalid. Received: " + cacheObj);
      case 44:
        if ("layout/item_days_0".equals(cacheObj)) {
          return new ItemDaysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_days is invalid. Received: " + cacheObj);
      case 45:
        if ("layout/item_drive_mal_0".equals(cacheObj)) {
          return new ItemDriveMalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_drive_mal is invalid. Received: " + cacheObj);
      case 46:
        if ("layout/item_fans_followd_list_0".equals(cacheObj)) {
          return new ItemFansFollowdListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fans_followd_list is invalid. Received: " + cacheObj);
      case 47:
        if ("layout/item_help_0".equals(cacheObj)) {
          return new ItemHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_help is invalid. Received: " + cacheObj);
      case 48:
        if ("layout/item_insufficient_balance_0".equals(cacheObj)) {
          return new ItemInsufficientBalanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_insufficient_balance is invalid. Received: " + cacheObj);
      case 49:
        if ("layout/item_mine_0".equals(cacheObj)) {
          return new ItemMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mine is invalid. Received: " + cacheObj);
      // Index 50 is the last case of this helper. Index 51 computes (51 - 1) / 50 = 1 and goes to
      // createBindingPart2 instead.
      case 50:
        if ("layout/item_my_drive_0".equals(cacheObj)) {
          return new ItemMyDriveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_drive is invalid. Received: " + cacheObj);
      // Reached only for indexes outside 1..50. getDataBinder never sends such an index here,
      // because every index in that range has a case.
      default:
        return null;
    }
  }

  /**
   * Handles local indexes 51 through 60 with the same tag check as createBindingPart1. A wrong tag
   * throws IllegalArgumentException naming the layout and the received tag. A matching tag
   * constructs the binding for that layout.
   */
  private final ViewDataBinding createBindingPart2(DataBindingComponent component, View view, int id, Object cacheObj) {
    switch (id) {
      // Case numbers here must equal the indexes stored in layoutIdMap. A layout moved between
      // helpers keeps its index and only changes which switch holds its case.
      case 51:
        if ("layout/item_my_interest_0".equals(cacheObj)) {
          return new ItemMyInterestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_interest is invalid. Received: " + cacheObj);
      case 52:
        if ("layout/item_recharge_dialog_0".equals(cacheObj)) {
          return new ItemRechargeDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recharge_dialog is invalid. Received: " + cacheObj);
      case 53:
        if ("layout/item_recharge_price_0".equals(cacheObj)) {
          return new ItemRechargePriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recharge_price is invalid. Received: " + cacheObj);
      case 54:
        if ("layout/item_subscribe_member_v2_0".equals(cacheObj)) {
          return new ItemSubscribeMemberV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subscribe_member_v2 is invalid. Received: " + cacheObj);
      case 55:
        if ("layout/item_viewpager_dot_0".equals(cacheObj)) {
          return new ItemViewpagerDotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_viewpager_dot is invalid. Received: " + cacheObj);
      case 56:
        if ("layout/layout_activity_header_0".equals(cacheObj)) {
          return new LayoutActivityHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_activity_header is invalid. Received: " + cacheObj);
      case 57:
        if ("layout/layout_language_window_0".equals(cacheObj)) {
          return new LayoutLanguageWindowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_language_window is invalid. Received: " + cacheObj);
      case 58:
        if ("layout/layout_sign_item_0".equals(cacheObj)) {
          return new LayoutSignItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_sign_item is invalid. Received: " + cacheObj);
      case 59:
        if ("layout/layout_subscribe_member_banner_0".equals(cacheObj)) {
          return new LayoutSubscribeMemberBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_subscribe_member_banner is invalid. Received: " + cacheObj);
      case 60:
        if ("layout/view_select_days_0".equals(cacheObj)) {
          return new ViewSelectDaysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_select_days is invalid. Received: " + cacheObj);
      // Indexes 61 to 100 would reach this helper through partIndex 1, but none is assigned, so
      // they fall through to null.
      default:
        return null;
    }
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal;
    // The null check runs first, so a null tag neither queries the map nor triggers
    // LayoutIdLookup's initialisation. The assignment inside the condition stores the lookup
    // result, so the map is read only once.
    if (tag != null && (tmpVal = LayoutIdLookup.layoutTagIds.get(tag)) != null) {
      return tmpVal.intValue();
    }
    // Both failure cases end here. For example, "layout/item_days_1" is absent from the map and
    // returns 0, just like a null tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id with no entry, so negative ids and ids above 36 give
    // null.
    return BrKeyNames.brKeyNames.get(id);
  }

  // No merge layouts are bound here; only the tag of the first view is validated
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The checks run in order: views null, views empty, layout not in layoutIdMap. Any of these
    // skips the tag check, so views[0] is read only when the array has at least one element. Only
    // the first view's tag is examined, and a null tag throws RuntimeException.
    if (views != null && views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Every path that does not throw ends here, so this overload never produces a binding.
    return null;
  }

  /**
   * Carries no instance state, since every table is static. All instances therefore share the same
   * maps, and constructing one costs no lookups.
   */
  public DataBinderMapperImpl() {
  }
}
