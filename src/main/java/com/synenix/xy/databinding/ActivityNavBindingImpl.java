/*
 * Concrete binding for the nav layout whose only data-driven work is showing or hiding the Twitter
 * login row from the view model's isEnableTwitter() LiveData. Setting the view model marks bit 0x4
 * and requests a rebind. executeBindings then fetches the LiveData, registers it as observed local
 * field 0, and turns its Boolean into VISIBLE or GONE. When that LiveData changes later,
 * onFieldChange routes slot 0 to markEnableTwitterDirty, which sets bit 0x1 so the next pass reads
 * the value again. The phone-login flag is only stored.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.NavViewModel;

public class ActivityNavBindingImpl extends ActivityNavBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Slot 1 of the bindings array; it is held only here, not in the base class, and it is the only
   * view that executeBindings writes to.
   */
  @NonNull
  private final LinearLayout twitterLoginLayout;

  /**
   * -1 sets every bit, so hasPendingBindings is true until the first executeBindings runs.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Fills slots 2–23; slots 0 and 1 have no id entry and are the two views whose tags the
    // constructor clears.
    sViewsWithIds.put(R.id.rl_status_bar, 2);
    sViewsWithIds.put(com.zenvoza.meet.R.id.status_bar_view, 3);
    sViewsWithIds.put(R.id.iv_bg, 4);
    sViewsWithIds.put(R.id.imgv_logo, 5);
    sViewsWithIds.put(R.id.imgv_name, 6);
    sViewsWithIds.put(R.id.ll_third_login, 7);
    sViewsWithIds.put(R.id.ll_facebook, 8);
    sViewsWithIds.put(R.id.ll_google, 9);
    sViewsWithIds.put(R.id.cl_activity_nav_quick_login, 10);
    sViewsWithIds.put(R.id.tv_activity_nav_or, 11);
    sViewsWithIds.put(R.id.ll_fast_login, 12);
    sViewsWithIds.put(R.id.ll_login_way, 13);
    sViewsWithIds.put(R.id.iv_wechat_login, 14);
    sViewsWithIds.put(R.id.tv_wechat_login, 15);
    sViewsWithIds.put(R.id.btn_twitter_login, 16);
    sViewsWithIds.put(R.id.tv_twitter_login, 17);
    sViewsWithIds.put(R.id.ll_phone_login, 18);
    sViewsWithIds.put(R.id.iv_phone_login, 19);
    sViewsWithIds.put(R.id.tv_phone_login, 20);
    sViewsWithIds.put(R.id.ivMore, 21);
    sViewsWithIds.put(R.id.cb_activity_nav, 22);
    sViewsWithIds.put(R.id.tv_protocol, 23);
  }

  public ActivityNavBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 is the array length, covering indices 0..23.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private ActivityNavBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observable slot 0, which executeBindings later fills with
    // the isEnableTwitter LiveData.
    super(bindingComponent, root, 1
        , (ImageView) bindings[16]
        , (CheckBox) bindings[22]
        , (ConstraintLayout) bindings[10]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[4]
        , (ImageView) bindings[21]
        , (ImageView) bindings[19]
        , (ImageView) bindings[14]
        , (LinearLayout) bindings[8]
        , (ImageView) bindings[12]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[18]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[2]
        , (View) bindings[3]
        , (TextView) bindings[11]
        , (TextView) bindings[20]
        , (TextView) bindings[23]
        , (TextView) bindings[17]
        , (TextView) bindings[15]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.twitterLoginLayout = (LinearLayout) bindings[1];
    this.twitterLoginLayout.setTag(null);
    setRootTag(root);
    // Queues the first full pass. With no view model set yet, that pass hides the Twitter row.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls inside the 0xd mask, so a full invalidation always recomputes the Twitter row
        // visibility.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 18 is the phone-login flag and 35 the view model, the same id that setViewModel notifies;
    // any other id returns false. A null value for 18 throws NullPointerException when it is
    // unboxed.
    if (18 == variableId) {
      setIsPhoneLoginClicked((boolean) variable);
    }
    else if (35 == variableId) {
      setViewModel((NavViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsPhoneLoginClicked(boolean IsPhoneLoginClicked) {
    // Stores the value only: no dirty bit, no notification, and no rebind.
    this.mIsPhoneLoginClicked = IsPhoneLoginClicked;
  }
  @Override
  public void setViewModel(@Nullable NavViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x4 is inside 0xd, so the next pass reads the new model's LiveData and moves the
      // observer registration to it.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is only ever registered with the Boolean LiveData in executeBindings, which is
        // why the cast holds; other slots return false.
        return markEnableTwitterDirty((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean markEnableTwitterDirty(MutableLiveData<Boolean> object, int fieldId) {
    // Only a fieldId of 0 sets bit 0x1 and returns true; any other fieldId returns false and
    // leaves the flags unchanged.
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
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Taking and clearing the flags under the lock lets changes that arrive during this pass
        // set new bits and schedule another pass.
        mDirtyFlags = 0;
    }
    LiveData<Boolean> enableTwitterData = null;
    NavViewModel viewModel = mViewModel;
    Boolean enableTwitterValue = null;
    boolean enableTwitter = false;
    int twitterLoginVisibility = 0;

    // 0xd is 0x1 | 0x4 | 0x8: the LiveData changed, a new view model was set, or everything was
    // invalidated.
    if ((dirtyFlags & 0xdL) != 0) {
        if (viewModel != null) {
            // read viewModel.isEnableTwitter()
            enableTwitterData = viewModel.isEnableTwitter();
        }
        // Runs on every qualifying pass, so slot 0 always follows the current view model's
        // LiveData; when viewModel is null, null is passed.
        updateLiveDataRegistration(0, enableTwitterData);

        if (enableTwitterData != null) {
            // read viewModel.isEnableTwitter().getValue()
            enableTwitterValue = enableTwitterData.getValue();
        }

        // safeUnbox maps null to false. For example, with a null view model, the LiveData and its
        // value are null, so the row is GONE; a value of TRUE gives VISIBLE.
        enableTwitter = ViewDataBinding.safeUnbox(enableTwitterValue);
        if((dirtyFlags & 0xdL) != 0) {
            if(enableTwitter) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        // read viewModel.isEnableTwitter().getValue() ? View.VISIBLE : View.GONE
        twitterLoginVisibility = ((enableTwitter) ? (View.VISIBLE) : (View.GONE));
    }
    // Uses the same mask as the computation above, so the row's visibility is written only in
    // passes that calculated it.
    if ((dirtyFlags & 0xdL) != 0) {
        this.twitterLoginLayout.setVisibility(twitterLoginVisibility);
    }
  }
}
