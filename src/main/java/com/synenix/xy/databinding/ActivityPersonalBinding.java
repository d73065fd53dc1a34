/*
 * Binding base for the activity_personal layout, exposing seventy-five typed views plus a
 * PersonalViewModel slot. The views come in as constructor arguments and are stored once in public
 * final fields, so callers read them directly. The model lives in mViewModel, which the abstract
 * setViewModel writes and getViewModel reads. The inflate overloads pass the activity_personal
 * layout id to inflateInternal, using the default component unless one is given. The bind
 * overloads fetch a binding for a view of that layout that is already inflated.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class ActivityPersonalBinding extends ViewDataBinding {
  /**
   * An ImageView here, whereas the drives binding exposes a field of the same name as a plain
   * View.
   */
  @NonNull
  public final android.widget.ImageView headerImgBtnBack;

  @NonNull
  public final android.widget.TextView headerTvConfirm;

  /**
   * imgMyPhoto and headerImgBtnBack are the only two ImageView fields.
   */
  @NonNull
  public final android.widget.ImageView imgMyPhoto;

  /**
   * Despite its prefix this is a TextView, so it takes text rather than an image.
   */
  @NonNull
  public final android.widget.TextView ivRankLevel;

  @NonNull
  public final android.widget.LinearLayout llSignature;

  /**
   * First of six rlDetails RelativeLayouts, Birthday through Weight; each suffix also names a
   * tvDetails TextView and a tvDetails...Txt TextView further down.
   */
  @NonNull
  public final android.widget.RelativeLayout rlDetailsBirthday;

  @NonNull
  public final android.widget.RelativeLayout rlDetailsBust;

  @NonNull
  public final android.widget.RelativeLayout rlDetailsConstellation;

  @NonNull
  public final android.widget.RelativeLayout rlDetailsEducation;

  @NonNull
  public final android.widget.RelativeLayout rlDetailsProfession;

  @NonNull
  public final android.widget.RelativeLayout rlDetailsWeight;

  /**
   * rlFacebook, rlPhone, rlTwitter and rlWhatsapp are the RelativeLayouts whose suffixes match the
   * tvContact pairs.
   */
  @NonNull
  public final android.widget.RelativeLayout rlFacebook;

  @NonNull
  public final android.widget.RelativeLayout rlHeader;

  @NonNull
  public final android.widget.RelativeLayout rlHeaderContent;

  /**
   * The rlInfo containers cover Height, Income, Married, Nick and Sex, while rlLivingPlace carries
   * no Info prefix even though tvInfoLivingPlace does.
   */
  @NonNull
  public final android.widget.RelativeLayout rlInfoHeight;

  @NonNull
  public final android.widget.RelativeLayout rlInfoIncome;

  @NonNull
  public final android.widget.RelativeLayout rlInfoMarried;

  @NonNull
  public final android.widget.RelativeLayout rlInfoNick;

  @NonNull
  public final android.widget.RelativeLayout rlInfoSex;

  @NonNull
  public final android.widget.RelativeLayout rlLivingPlace;

  @NonNull
  public final android.widget.RelativeLayout rlPhone;

  /**
   * Declared as LinearLayout even though its name starts with rl; llSignature is the only other
   * LinearLayout field.
   */
  @NonNull
  public final android.widget.LinearLayout rlStatusBar;

  @NonNull
  public final android.widget.RelativeLayout rlTop;

  @NonNull
  public final android.widget.RelativeLayout rlTwitter;

  @NonNull
  public final android.widget.RelativeLayout rlWhatsapp;

  /**
   * The scrolling container is the androidx NestedScrollView, so scroll listeners and offsets come
   * from that class.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollViewPer;

  /**
   * statusBarView and viewHeaderBg are typed only as View, so they expose no widget-specific API.
   */
  @NonNull
  public final android.view.View statusBarView;

  /**
   * tvBaseAge, tvBaseHeight and tvBaseSex are distinct views from tvInfoHeight and tvInfoSex, so
   * each one has to be set on its own.
   */
  @NonNull
  public final android.widget.TextView tvBaseAge;

  @NonNull
  public final android.widget.TextView tvBaseHeight;

  @NonNull
  public final android.widget.TextView tvBaseSex;

  /**
   * Each contact suffix has two TextViews, a plain one and a Txt one. Because both share a type, a
   * swapped pair compiles and runs but shows text in the wrong place.
   */
  @NonNull
  public final android.widget.TextView tvContactFacebook;

  @NonNull
  public final android.widget.TextView tvContactFacebookTxt;

  /**
   * Contact, Details and Info each have one Needed TextView with no Txt partner.
   */
  @NonNull
  public final android.widget.TextView tvContactNeeded;

  @NonNull
  public final android.widget.TextView tvContactPhone;

  @NonNull
  public final android.widget.TextView tvContactPhoneTxt;

  @NonNull
  public final android.widget.TextView tvContactTwitter;

  @NonNull
  public final android.widget.TextView tvContactTwitterTxt;

  @NonNull
  public final android.widget.TextView tvContactWhatsapp;

  @NonNull
  public final android.widget.TextView tvContactWhatsappTxt;

  /**
   * The tvDetails views follow the same plain and Txt pairing as the contact views, one pair per
   * rlDetails container.
   */
  @NonNull
  public final android.widget.TextView tvDetailsBirthday;

  @NonNull
  public final android.widget.TextView tvDetailsBirthdayTxt;

  @NonNull
  public final android.widget.TextView tvDetailsBust;

  @NonNull
  public final android.widget.TextView tvDetailsBustTxt;

  @NonNull
  public final android.widget.TextView tvDetailsConstellation;

  @NonNull
  public final android.widget.TextView tvDetailsConstellationTxt;

  @NonNull
  public final android.widget.TextView tvDetailsEducation;

  @NonNull
  public final android.widget.TextView tvDetailsEducationTxt;

  @NonNull
  public final android.widget.TextView tvDetailsNeeded;

  @NonNull
  public final android.widget.TextView tvDetailsProfession;

  @NonNull
  public final android.widget.TextView tvDetailsProfessionTxt;

  @NonNull
  public final android.widget.TextView tvDetailsWeight;

  @NonNull
  public final android.widget.TextView tvDetailsWeightTxt;

  /**
   * tvFacebook, tvTwitter and tvWhatsapp are separate views from tvContactFacebook,
   * tvContactTwitter and tvContactWhatsapp.
   */
  @NonNull
  public final android.widget.TextView tvFacebook;

  @NonNull
  public final android.widget.TextView tvInfoHeight;

  @NonNull
  public final android.widget.TextView tvInfoHeightTxt;

  @NonNull
  public final android.widget.TextView tvInfoIncome;

  @NonNull
  public final android.widget.TextView tvInfoIncomeTxt;

  @NonNull
  public final android.widget.TextView tvInfoLivingPlace;

  @NonNull
  public final android.widget.TextView tvInfoLivingPlaceTxt;

  @NonNull
  public final android.widget.TextView tvInfoMarried;

  @NonNull
  public final android.widget.TextView tvInfoMarriedTxt;

  @NonNull
  public final android.widget.TextView tvInfoNeeded;

  @NonNull
  public final android.widget.TextView tvInfoNick;

  @NonNull
  public final android.widget.TextView tvInfoNickTxt;

  @NonNull
  public final android.widget.TextView tvInfoSex;

  @NonNull
  public final android.widget.TextView tvInfoSexTxt;

  @NonNull
  public final android.widget.TextView tvInterest;

  @NonNull
  public final android.widget.TextView tvMyInterest;

  @NonNull
  public final android.widget.TextView tvMyUid;

  @NonNull
  public final android.widget.TextView tvP;

  @NonNull
  public final android.widget.TextView tvPersonalNick;

  @NonNull
  public final android.widget.TextView tvSignature;

  @NonNull
  public final android.widget.TextView tvTwitter;

  @NonNull
  public final android.widget.TextView tvWhatsapp;

  @NonNull
  public final android.view.View viewHeaderBg;

  @Bindable
  protected com.synenix.xy.viewModel.PersonalViewModel mViewModel;

  /**
   * Parameters come in the same alphabetical order as the fields. With forty-nine TextViews among
   * them, a shifted argument still compiles, so call sites must keep the order exactly.
   */
  protected ActivityPersonalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView headerImgBtnBack,
      android.widget.TextView headerTvConfirm,
      android.widget.ImageView imgMyPhoto,
      android.widget.TextView ivRankLevel,
      android.widget.LinearLayout llSignature,
      android.widget.RelativeLayout rlDetailsBirthday,
      android.widget.RelativeLayout rlDetailsBust,
      android.widget.RelativeLayout rlDetailsConstellation,
      android.widget.RelativeLayout rlDetailsEducation,
      android.widget.RelativeLayout rlDetailsProfession,
      android.widget.RelativeLayout rlDetailsWeight,
      android.widget.RelativeLayout rlFacebook,
      android.widget.RelativeLayout rlHeader,
      android.widget.RelativeLayout rlHeaderContent,
      android.widget.RelativeLayout rlInfoHeight,
      android.widget.RelativeLayout rlInfoIncome,
      android.widget.RelativeLayout rlInfoMarried,
      android.widget.RelativeLayout rlInfoNick,
      android.widget.RelativeLayout rlInfoSex,
      android.widget.RelativeLayout rlLivingPlace,
      android.widget.RelativeLayout rlPhone,
      android.widget.LinearLayout rlStatusBar,
      android.widget.RelativeLayout rlTop,
      android.widget.RelativeLayout rlTwitter,
      android.widget.RelativeLayout rlWhatsapp,
      androidx.core.widget.NestedScrollView scrollViewPer,
      android.view.View statusBarView,
      android.widget.TextView tvBaseAge,
      android.widget.TextView tvBaseHeight,
      android.widget.TextView tvBaseSex,
      android.widget.TextView tvContactFacebook,
      android.widget.TextView tvContactFacebookTxt,
      android.widget.TextView tvContactNeeded,
      android.widget.TextView tvContactPhone,
      android.widget.TextView tvContactPhoneTxt,
      android.widget.TextView tvContactTwitter,
      android.widget.TextView tvContactTwitterTxt,
      android.widget.TextView tvContactWhatsapp,
      android.widget.TextView tvContactWhatsappTxt,
      android.widget.TextView tvDetailsBirthday,
      android.widget.TextView tvDetailsBirthdayTxt,
      android.widget.TextView tvDetailsBust,
      android.widget.TextView tvDetailsBustTxt,
      android.widget.TextView tvDetailsConstellation,
      android.widget.TextView tvDetailsConstellationTxt,
      android.widget.TextView tvDetailsEducation,
      android.widget.TextView tvDetailsEducationTxt,
      android.widget.TextView tvDetailsNeeded,
      android.widget.TextView tvDetailsProfession,
      android.widget.TextView tvDetailsProfessionTxt,
      android.widget.TextView tvDetailsWeight,
      android.widget.TextView tvDetailsWeightTxt,
      android.widget.TextView tvFacebook,
      android.widget.TextView tvInfoHeight,
      android.widget.TextView tvInfoHeightTxt,
      android.widget.TextView tvInfoIncome,
      android.widget.TextView tvInfoIncomeTxt,
      android.widget.TextView tvInfoLivingPlace,
      android.widget.TextView tvInfoLivingPlaceTxt,
      android.widget.TextView tvInfoMarried,
      android.widget.TextView tvInfoMarriedTxt,
      android.widget.TextView tvInfoNeeded,
      android.widget.TextView tvInfoNick,
      android.widget.TextView tvInfoNickTxt,
      android.widget.TextView tvInfoSex,
      android.widget.TextView tvInfoSexTxt,
      android.widget.TextView tvInterest,
      android.widget.TextView tvMyInterest,
      android.widget.TextView tvMyUid,
      android.widget.TextView tvP,
      android.widget.TextView tvPersonalNick,
      android.widget.TextView tvSignature,
      android.widget.TextView tvTwitter,
      android.widget.TextView tvWhatsapp,
      android.view.View viewHeaderBg) {
    // _localFieldCount is forwarded untouched, since this class tracks no observed fields itself.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter goes to the field of the same name, and because the fields are final the
    // views stay fixed for the binding's life.
    this.headerImgBtnBack = headerImgBtnBack;
    this.headerTvConfirm = headerTvConfirm;
    this.imgMyPhoto = imgMyPhoto;
    this.ivRankLevel = ivRankLevel;
    this.llSignature = llSignature;
    this.rlDetailsBirthday = rlDetailsBirthday;
    this.rlDetailsBust = rlDetailsBust;
    this.rlDetailsConstellation = rlDetailsConstellation;
    this.rlDetailsEducation = rlDetailsEducation;
    this.rlDetailsProfession = rlDetailsProfession;
    this.rlDetailsWeight = rlDetailsWeight;
    this.rlFacebook = rlFacebook;
    this.rlHeader = rlHeader;
    this.rlHeaderContent = rlHeaderContent;
    this.rlInfoHeight = rlInfoHeight;
    this.rlInfoIncome = rlInfoIncome;
    this.rlInfoMarried = rlInfoMarried;
    this.rlInfoNick = rlInfoNick;
    this.rlInfoSex = rlInfoSex;
    this.rlLivingPlace = rlLivingPlace;
    this.rlPhone = rlPhone;
    this.rlStatusBar = rlStatusBar;
    this.rlTop = rlTop;
    this.rlTwitter = rlTwitter;
    this.rlWhatsapp = rlWhatsapp;
    this.scrollViewPer = scrollViewPer;
    this.statusBarView = statusBarView;
    this.tvBaseAge = tvBaseAge;
    this.tvBaseHeight = tvBaseHeight;
    this.tvBaseSex = tvBaseSex;
    this.tvContactFacebook = tvContactFacebook;
    this.tvContactFacebookTxt = tvContactFacebookTxt;
    this.tvContactNeeded = tvContactNeeded;
    this.tvContactPhone = tvContactPhone;
    this.tvContactPhoneTxt = tvContactPhoneTxt;
    this.tvContactTwitter = tvContactTwitter;
    this.tvContactTwitterTxt = tvContactTwitterTxt;
    this.tvContactWhatsapp = tvContactWhatsapp;
    this.tvContactWhatsappTxt = tvContactWhatsappTxt;
    this.tvDetailsBirthday = tvDetailsBirthday;
    this.tvDetailsBirthdayTxt = tvDetailsBirthdayTxt;
    this.tvDetailsBust = tvDetailsBust;
    this.tvDetailsBustTxt = tvDetailsBustTxt;
    this.tvDetailsConstellation = tvDetailsConstellation;
    this.tvDetailsConstellationTxt = tvDetailsConstellationTxt;
    this.tvDetailsEducation = tvDetailsEducation;
    this.tvDetailsEducationTxt = tvDetailsEducationTxt;
    this.tvDetailsNeeded = tvDetailsNeeded;
    this.tvDetailsProfession = tvDetailsProfession;
    this.tvDetailsProfessionTxt = tvDetailsProfessionTxt;
    this.tvDetailsWeight = tvDetailsWeight;
    this.tvDetailsWeightTxt = tvDetailsWeightTxt;
    this.tvFacebook = tvFacebook;
    this.tvInfoHeight = tvInfoHeight;
    this.tvInfoHeightTxt = tvInfoHeightTxt;
    this.tvInfoIncome = tvInfoIncome;
    this.tvInfoIncomeTxt = tvInfoIncomeTxt;
    this.tvInfoLivingPlace = tvInfoLivingPlace;
    this.tvInfoLivingPlaceTxt = tvInfoLivingPlaceTxt;
    this.tvInfoMarried = tvInfoMarried;
    this.tvInfoMarriedTxt = tvInfoMarriedTxt;
    this.tvInfoNeeded = tvInfoNeeded;
    this.tvInfoNick = tvInfoNick;
    this.tvInfoNickTxt = tvInfoNickTxt;
    this.tvInfoSex = tvInfoSex;
    this.tvInfoSexTxt = tvInfoSexTxt;
    this.tvInterest = tvInterest;
    this.tvMyInterest = tvMyInterest;
    this.tvMyUid = tvMyUid;
    this.tvP = tvP;
    this.tvPersonalNick = tvPersonalNick;
    this.tvSignature = tvSignature;
    this.tvTwitter = tvTwitter;
    this.tvWhatsapp = tvWhatsapp;
    this.viewHeaderBg = viewHeaderBg;
  }

  /**
   * Abstract: the concrete binding decides how a new model is stored and bound, and getViewModel
   * only returns what was stored.
   */
  public abstract void setViewModel(@Nullable com.synenix.xy.viewModel.PersonalViewModel viewModel);

  @Nullable
  public com.synenix.xy.viewModel.PersonalViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * parent supplies layout params, and attachToParent decides whether the root is added to it.
   */
  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is used, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the one below carry the activity_personal layout id to inflateInternal, and
   * every inflate path ends in one of them.
   */
  @NonNull
  @Deprecated
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityPersonalBinding>inflateInternal(inflater, R.layout.activity_personal, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPersonalBinding>inflateInternal(inflater, R.layout.activity_personal, null, false, component);
  }

  public static ActivityPersonalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to activity_personal.
    return (ActivityPersonalBinding)bind(component, view, R.layout.activity_personal);
  }
}
