/*
 * Integer ids for data binding variables, one constant per variable name, numbered from 0 in
 * alphabetical order of the names. Bindings and observables pass these ids to say which variable
 * or property changed.
 */
package com.synenix.xy;

/** Stores constants of all data binding variables in XML */
public class BR {
  /**
   * Data binding uses id 0 to mean that every property changed.
   */
  public static final int _all = 0;

  /** data binding id for chatUser in xml file */
  public static final int chatUser = 1;

  public static final int chat_coin = 2;

  public static final int comsume = 3;

  public static final int consume = 4;

  public static final int count_down = 5;

  public static final int ctx = 6;

  public static final int curIdx = 7;

  public static final int curPriceIdx = 8;

  public static final int data = 9;

  public static final int default_select = 10;

  public static final int diamond = 11;

  public static final int driveMall = 12;

  public static final int gift_count = 13;

  public static final int head1Visible = 14;

  public static final int head2Visible = 15;

  public static final int icon = 16;

  public static final int interest = 17;

  public static final int isPhoneLoginClicked = 18;

  public static final int isSelected = 19;

  public static final int isShow = 20;

  public static final int mount = 21;

  public static final int price = 22;

  public static final int remain_share_award_times = 23;

  public static final int rightContent = 24;

  public static final int selected = 25;

  public static final int session = 26;

  public static final int share_free_call_time = 27;

  public static final int showType = 28;

  public static final int showUnline = 29;

  public static final int subTitle = 30;

  public static final int title = 31;

  public static final int url = 32;

  public static final int use = 33;

  public static final int user = 34;

  public static final int viewModel = 35;

  /**
   * vm and viewModel are separate variables with separate ids.
   */
  public static final int vm = 36;
}
