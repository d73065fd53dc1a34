/*
 * Concrete binding for the subscribe-member layout: it locates the root and five id-bearing views
 * through the static table and passes them to the parent's fields. The layout binds no
 * expressions, so the dirty-flag methods only record and clear pending state. setViewModel stores
 * the model without marking anything dirty, and executeBindings only resets the flags, so no view
 * is ever written from the model.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ActivitySubscribeMemberBindingImpl extends ActivitySubscribeMemberBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Indices 1 to 5 name the views and slot 0 is the root, so the array size of 6 in the public
    // constructor covers index 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_status_bar, 1);
    sViewsWithIds.put(com.zenvoza.meet.R.id.status_bar_view, 2);
    sViewsWithIds.put(com.zenvoza.meet.R.id.vpMember, 3);
    sViewsWithIds.put(com.zenvoza.meet.R.id.tvPay, 4);
    sViewsWithIds.put(com.zenvoza.meet.R.id.tvHint, 5);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  public ActivitySubscribeMemberBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivitySubscribeMemberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means nothing is registered for observation, so onFieldChange gets no
    // callbacks. Arguments follow the parent's parameter order, which is why tvHint takes slot 5
    // and tvPay slot 4.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (com.synenix.xy.widget.MyViewPager) bindings[3]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2, the flag for no expression, is enough to make hasPendingBindings true until the
        // next pass clears it.
        mDirtyFlags = 0x2L;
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
    // 35: id of the "viewModel" binding variable
    if (35 == variableId) {
      setViewModel((com.synenix.xy.viewModel.SubscribeMemberViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * No dirty bit is set and no rebind is requested, so a new model causes no executeBindings pass.
   */
  @Override
  public void setViewModel(@Nullable com.synenix.xy.viewModel.SubscribeMemberViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There is nothing to write; clearing the flags makes hasPendingBindings return false afterward.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
