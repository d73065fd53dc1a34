/*
 * Binds one text view of the home layout to the view model's current-language LiveData. The view
 * shows the language's label, or its name when the label is empty, and is hidden when the
 * language's numeric value is 0. The other eleven views are only looked up. Changes set bits in
 * mDirtyFlags, and executeBindings then records the outcome of each condition as extra bits (0x10
 * to 0x80). It uses those bits so the name is read only when the label is empty.
 */
package com.synenix.xy.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.booking.rtlviewpager.RtlViewPager;
import com.synenix.xy.R;
import com.synenix.xy.bean.LanguageType;
import com.synenix.xy.bean.Session;
import com.synenix.xy.fragment.HomeViewModel;
import com.opensource.svgaplayer.SVGAImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view IDs to bindings-array indexes 2 to 12. Index 0 (the root) and index 1 (the
    // language text view) are absent from this table, and mapBindings locates them by their
    // binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_status_bar, 2);
    sViewsWithIds.put(com.zenvoza.meet.R.id.status_bar_view, 3);
    sViewsWithIds.put(com.zenvoza.meet.R.id.home_viewPager, 4);
    sViewsWithIds.put(com.zenvoza.meet.R.id.rl_header_click_content, 5);
    sViewsWithIds.put(com.zenvoza.meet.R.id.indicator_fragment_home, 6);
    sViewsWithIds.put(com.zenvoza.meet.R.id.ivSelectLan, 7);
    sViewsWithIds.put(com.zenvoza.meet.R.id.imgv_home_right, 8);
    sViewsWithIds.put(com.zenvoza.meet.R.id.rl_gift_ico, 9);
    sViewsWithIds.put(com.zenvoza.meet.R.id.iv_gift_light, 10);
    sViewsWithIds.put(com.zenvoza.meet.R.id.iv_gift, 11);
    sViewsWithIds.put(com.zenvoza.meet.R.id.svga_match, 12);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  private final TextView mboundView1;

  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 covers the eleven ID-mapped views plus the root and the text view at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A localFieldCount of 1 reserves a single observation slot, slot 0, for curLanguage.
    super(bindingComponent, root, 1
        , (RtlViewPager) bindings[4]
        , (ImageView) bindings[8]
        , (MagicIndicator) bindings[6]
        , (ImageView) bindings[11]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[7]
        , (RelativeLayout) bindings[9]
        , (ConstraintLayout) bindings[5]
        , (LinearLayout) bindings[2]
        , (View) bindings[3]
        , (SVGAImageView) bindings[12]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x8 lies in mask 0xd, so a full invalidation runs the whole language branch.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 26: session, 35: viewModel
    if (26 == variableId) {
      setSession((com.synenix.xy.bean.Session) variable);
    }
    else if (35 == variableId) {
      setViewModel((com.synenix.xy.fragment.HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSession(@Nullable Session Session) {
    // Stores the session without setting a dirty bit or requesting a rebind. executeBindings never
    // reads it, so no view changes when it is set.
    this.mSession = Session;
  }

  @Override
  public void setViewModel(@Nullable HomeViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x4 lies in mask 0xd, so a new model re-reads curLanguage and re-registers slot 0.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCurLanguage((MutableLiveData<LanguageType>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCurLanguage(MutableLiveData<LanguageType> ViewModelCurLanguage,
      int fieldId) {
    // fieldId 0 is the whole-value change of the LiveData. It sets bit 0x1, which lies in mask
    // 0xd.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock lets changes that arrive mid-pass set fresh bits for
    // another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer viewModelCurLanguageValueId = null;
    boolean viewModelCurLanguageValueIsNotEmpty = false;
    LiveData<LanguageType> viewModelCurLanguage = null;
    java.lang.String viewModelCurLanguageValueLabel = null;
    int viewModelCurLanguageValueIdEqZeroViewGONEViewVISIBLE = 0;
    com.synenix.xy.bean.LanguageType viewModelCurLanguageValue = null;
    java.lang.String viewModelCurLanguageValueName = null;
    boolean viewModelCurLanguageValueIdEqZero = false;
    HomeViewModel viewModel = mViewModel;
    java.lang.String TextViewAndroidTextViewModelCurLanguageValueIsNotEmptyViewModelCurLanguageValueLabelViewModelCurLanguageValueName = null;

    // 0xd combines curLanguage (0x1), viewModel (0x4) and full invalidation (0x8).
    if ((dirtyFlags & 0xdL) != 0) {
      if (viewModel != null) {
        // read viewModel.curLanguage
        viewModelCurLanguage = viewModel.getCurLanguage();
      }
      updateLiveDataRegistration(0, viewModelCurLanguage);

      if (viewModelCurLanguage != null) {
        // read viewModel.curLanguage.value
        viewModelCurLanguageValue = viewModelCurLanguage.getValue();
      }

      // A null language leaves the ID and label null. The later checks then treat the ID as 0 and
      // the label as empty.
      if (viewModelCurLanguageValue != null) {
        // read viewModel.curLanguage.value.value
        viewModelCurLanguageValueId = viewModelCurLanguageValue.getValue();
        // read viewModel.curLanguage.value.label
        viewModelCurLanguageValueLabel = viewModelCurLanguageValue.getLabel();
      }

      // read viewModel.curLanguage.value.value == 0
      viewModelCurLanguageValueIdEqZero = ViewDataBinding.safeUnbox(viewModelCurLanguageValueId) == 0;
      // read !TextUtils.isEmpty(viewModel.curLanguage.value.label)
      viewModelCurLanguageValueIsNotEmpty = !TextUtils.isEmpty(viewModelCurLanguageValueLabel);
      // safeUnbox turns a null ID into 0, so a null model, LiveData or value hides the view. Bit
      // 0x80 or 0x40 records which way the test went. The inner mask test repeats the outer one
      // and always holds here.
      if((dirtyFlags & 0xdL) != 0) {
        if(viewModelCurLanguageValueIdEqZero) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
      }
      // Bit 0x20 records a non-empty label and bit 0x10 an empty one. The name lookup below keys
      // off bit 0x10.
      if((dirtyFlags & 0xdL) != 0) {
        if(viewModelCurLanguageValueIsNotEmpty) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }

      // read viewModel.curLanguage.value.value == 0 ? View.GONE : View.VISIBLE
      viewModelCurLanguageValueIdEqZeroViewGONEViewVISIBLE = ((viewModelCurLanguageValueIdEqZero) ? (View.GONE) : (View.VISIBLE));
    }
    // the name is only needed when the label is empty
    if ((dirtyFlags & 0x10L) != 0) {
      // Bit 0x10 can only be set in the branch above during this pass. For example, an empty label
      // with a present name sets 0x10, the name is read, and the name becomes the text.
      if (viewModelCurLanguageValue != null) {
        // read viewModel.curLanguage.value.name
        viewModelCurLanguageValueName = viewModelCurLanguageValue.getName();
      }
    }

    // When the label is non-empty, bit 0x10 is unset and the name stays null, but it is not
    // chosen, so this causes no problem.
    if ((dirtyFlags & 0xdL) != 0) {
      // read !TextUtils.isEmpty(viewModel.curLanguage.value.label) ? viewModel.curLanguage.value.label : viewModel.curLanguage.value.name
      TextViewAndroidTextViewModelCurLanguageValueIsNotEmptyViewModelCurLanguageValueLabelViewModelCurLanguageValueName = ((viewModelCurLanguageValueIsNotEmpty) ? (viewModelCurLanguageValueLabel) : (viewModelCurLanguageValueName));
    }

    if ((dirtyFlags & 0xdL) != 0) {
      // Text is set even when the visibility is GONE. For example, a value of 0 with a label still
      // writes the label but hides the view.
      TextViewBindingAdapter.setText(this.mboundView1, TextViewAndroidTextViewModelCurLanguageValueIsNotEmptyViewModelCurLanguageValueLabelViewModelCurLanguageValueName);
      this.mboundView1.setVisibility(viewModelCurLanguageValueIdEqZeroViewGONEViewVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.curLanguage
      flag 1 (0x2L): session
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
      flag 4 (0x10L): !TextUtils.isEmpty(viewModel.curLanguage.value.label) is false
      flag 5 (0x20L): !TextUtils.isEmpty(viewModel.curLanguage.value.label) is true
      flag 6 (0x40L): viewModel.curLanguage.value.value == 0 is false
      flag 7 (0x80L): viewModel.curLanguage.value.value == 0 is true
    flag mapping end*/
}
