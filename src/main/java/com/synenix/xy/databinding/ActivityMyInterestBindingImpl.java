/*
 * Concrete binding for the my-interest layout: it pulls the views of the inflated tree into a
 * fixed-size array, then pushes the two header visibility ints into views when a rebind runs.
 * Setters record each changed value as a bit in mDirtyFlags (0x1 for head1, 0x4 for head2, 0x8 for
 * everything) and request a rebind. executeBindings later takes and clears those bits under the
 * same lock and updates only the views whose bits are set. The view model is stored, but no view
 * reads it.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.binding.CommonUtil;
import com.synenix.xy.viewModel.MyInterestViewModel;
import com.library.flowlayout.FlowLayout;

public class ActivityMyInterestBindingImpl extends ActivityMyInterestBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * -1 sets every bit, so hasPendingBindings reports true from construction until the first
   * executeBindings clears the flags.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // Maps layout ids to slots 5–13 of the bindings array; slots 0–4 have no entry here and are
    // the views whose tags the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.constraintLayout2, 5);
    sViewsWithIds.put(com.weltatix.game.R.id.header_img_btn_back, 6);
    sViewsWithIds.put(com.zenvoza.meet.R.id.header_tv_title, 7);
    sViewsWithIds.put(R.id.tv_save, 8);
    sViewsWithIds.put(R.id.tvNextStep, 9);
    sViewsWithIds.put(R.id.tvSkip, 10);
    sViewsWithIds.put(R.id.textView8, 11);
    sViewsWithIds.put(R.id.sv, 12);
    sViewsWithIds.put(R.id.interestList, 13);
  }

  public ActivityMyInterestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the array length, one slot for each index 0..13 read in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ActivityMyInterestBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable objects are watched, which matches
    // onFieldChange always returning false. The casts must follow the superclass parameter order:
    // for example, tvConfirm comes from slot 4 and tvNextStep from slot 9.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[5]
        , (ImageView) bindings[6]
        , (TextView) bindings[7]
        , (FlowLayout) bindings[13]
        , (ScrollView) bindings[12]
        , (TextView) bindings[11]
        , (TextView) bindings[4]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[10]
        );
    this.clHeader.setTag(null);
    this.clHeader2.setTag(null);
    this.clTitle.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvConfirm.setTag(null);
    setRootTag(root);
    // Queues the first full binding. Before any setter runs, head2Visible is 0, so clTitle and
    // tvConfirm receive visibility 0, which is View.VISIBLE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs; 0x8 matches both masks in executeBindings, so every bound view
        // is refreshed.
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
    // These ids are the same ones the setters notify: 14 for head1, 15 for head2 and 35 for the
    // view model. An unknown id returns false. A null value for 14 or 15 throws
    // NullPointerException when it is unboxed to int.
    if (14 == variableId) {
      setHead1Visible((int) variable);
    }
    else if (35 == variableId) {
      setViewModel((MyInterestViewModel) variable);
    }
    else if (15 == variableId) {
      setHead2Visible((int) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHead1Visible(int HeadVisible) {
    this.mHead1Visible = HeadVisible;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Override
  public void setHead2Visible(int HeadVisible) {
    this.mHead2Visible = HeadVisible;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable MyInterestViewModel viewModel) {
    // Only stores the reference; no dirty bit is set and no rebind is requested, so replacing the
    // view model alone changes no view.
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default :
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and causes another pass, so its change is not lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int head1Visible = mHead1Visible;
    int head2Visible = mHead2Visible;

    // 0x9 is the head1 bit 0x1 or the full bit 0x8. After only setHead1Visible the flags are 0x1,
    // and 0x1 & 0xc is 0, so clHeader2 is left untouched.
    if ((dirtyFlags & 0x9L) != 0) {
        CommonUtil.setCustomStatusBar(this.clHeader, true, ((int) head1Visible));
    }
    // 0xc is 0x4 | 0x8. The same int goes to the status bar helper for clHeader2 and is passed
    // as-is to setVisibility on clTitle and tvConfirm.
    if ((dirtyFlags & 0xcL) != 0) {
        CommonUtil.setCustomStatusBar(this.clHeader2, true, ((int) head2Visible));
        this.clTitle.setVisibility((head2Visible));
        this.tvConfirm.setVisibility((head2Visible));
    }
  }
}
