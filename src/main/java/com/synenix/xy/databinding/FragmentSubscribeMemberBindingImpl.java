/*
 * Binds a subscription screen's view model to its views. A page-index LiveData picks one of two
 * color and background schemes for the root, the description text and the pay button, and a
 * LiveData list shows or hides the marquee view. The constructor maps the layout's views into an
 * 18-slot array, hands them to the base class, then calls invalidateAll so the first
 * executeBindings pass computes everything. setViewModel and the two LiveData observers only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock and updates only the views whose inputs changed: 0x1 is the page index,
 * 0x2 the list, 0x4 the view model and 0x8 a full invalidation.
 */
package com.synenix.xy.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.booking.rtlviewpager.RtlViewPager;
import com.synenix.xy.R;
import com.synenix.xy.bean.VipRaceLamp;
import com.synenix.xy.viewModel.SubscribeMemberViewModel;
import com.xj.marqueeview.MarqueeView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentSubscribeMemberBindingImpl extends FragmentSubscribeMemberBinding {

    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps ids of views without binding expressions to their slots 5 through 17; mapBindings
        // finds slots 0 to 4 without this table.
        sViewsWithIds.put(R.id.llVip, 5);
        sViewsWithIds.put(com.zenvoza.meet.R.id.vpPowers, 6);
        sViewsWithIds.put(com.zenvoza.meet.R.id.miDots, 7);
        sViewsWithIds.put(com.zenvoza.meet.R.id.payList, 8);
        sViewsWithIds.put(com.zenvoza.meet.R.id.cl_fragment_subscribe_memeber_discount, 9);
        sViewsWithIds.put(com.zenvoza.meet.R.id.cl_fragment_subscribe_memeber_vip_discount, 10);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_fragment_subscribe_memeber_vip_discount, 11);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_gold, 12);
        sViewsWithIds.put(R.id.tv_fragment_subscribe_memeber_vip_discount_buy, 13);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_fragment_subscribe_memeber_vip_discount_value, 14);
        sViewsWithIds.put(R.id.tv_fragment_subscribe_memebercountdown, 15);
        sViewsWithIds.put(com.zenvoza.meet.R.id.chronometer_fragment_subscribe_memeber, 16);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tvHint, 17);
    }
    /**
     * The RelativeLayout from slot 1, whose background follows the page index; the ScrollView in
     * slot 0 goes to the base class instead.
     */
    @NonNull
    private final RelativeLayout mRoot;

    /**
     * mapBindings walks root and fills an array of 18 views, one per slot 0 to 17, before the
     * private constructor unpacks it.
     */
    public FragmentSubscribeMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSubscribeMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields: index 0 is the page-index LiveData and index 1 the
        // list, matching onFieldChange and updateLiveDataRegistration. Each cast must line up with
        // the slot the layout and sViewsWithIds give that view.
        super(bindingComponent, root, 2
            , (Chronometer) bindings[16]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[5]
            , (ScrollView) bindings[0]
            , (MagicIndicator) bindings[7]
            , (MarqueeView) bindings[2]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[12]
            , (TextView) bindings[17]
            , (TextView) bindings[3]
            , (RtlViewPager) bindings[6]
            );
        // Resets the tags on the views that take binding expressions; setRootTag then links the
        // root view to this binding.
        this.llytFrame.setTag(null);
        this.mRoot = (RelativeLayout) bindings[1];
        this.mRoot.setTag(null);
        this.mqvVip.setTag(null);
        this.tvDesc.setTag(null);
        this.tvPay.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so the first executeBindings pass runs both expression groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x8 alone is enough because it lies in both masks 0xd and 0xe,
        // so any earlier bits are covered.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is due; the field starts as all ones, but the constructor's
            // invalidateAll replaces that with 0x8.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the only variable id handled, and its value must be a SubscribeMemberViewModel or
        // the cast throws ClassCastException; any other id changes nothing and returns false.
        if (35 == variableId) {
            setViewModel((SubscribeMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SubscribeMemberViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks, so a new view model makes executeBindings re-read and
            // re-register both LiveData fields; null is allowed and unregisters them.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of the bindable view-model property before the rebind is queued.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration, so 0 is the page index
        // and 1 the list; a true result asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPageIdx((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelVipList((MutableLiveData<List<VipRaceLamp>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPageIdx(MutableLiveData<Integer> ViewModelPageIdx, int fieldId) {
        // fieldId 0 is how a LiveData value change is reported; other ids leave the flags alone
        // and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 falls only in mask 0xd: a page change recomputes the colors and the
                    // pay button background but leaves the marquee as it is.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVipList(MutableLiveData<List<VipRaceLamp>> ViewModelVipList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only in mask 0xe, so a list change reruns the marquee
                    // visibility alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the inputs of each dirty group into locals and derives colors, drawable and
     * visibility, then writes only the views whose group ran.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so a change arriving mid-pass sets fresh bits and triggers
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once; a setViewModel call after this point is handled by the next pass.
        SubscribeMemberViewModel viewModel = mViewModel;
        List<VipRaceLamp> viewModelVipListGet = null;
        Drawable drawableTvPayTvPayAndroidDrawableBgSubscribeVipChargeTvPayAndroidDrawableBgSubscribeSvipCharge = null;
        MutableLiveData<Integer> viewModelPageIdx = null;
        int viewModelVipListSize = 0;
        MutableLiveData<List<VipRaceLamp>> viewModelVipList = null;
        int colorOrBackgroundColorRootBgColor = 0;
        int colorOrTextColorTvDescColor = 0;
        int colorOrTextColorTvPayColor = 0;
        int ViewInt8Int0 = 0;
        Integer viewModelPageIdxGet = null;
        boolean viewModelPageIdxInt0 = false;
        boolean viewModelVipListSize3 = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: the page index changes, giving 0x1; 0x1 & 0xd is non-zero, so this group
            // runs, while 0x1 & 0xe is 0, so the list group is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.pageIdx
                    viewModelPageIdx = viewModel.getPageIdx();
                }
                // Observes slot 0 so later value changes reach onFieldChange; a null LiveData, as
                // with a null view model, drops the earlier registration.
                updateLiveDataRegistration(0, viewModelPageIdx);


                if (viewModelPageIdx != null) {
                    // read viewModel.pageIdx.get()
                    viewModelPageIdxGet = viewModelPageIdx.getValue();
                }


                // read viewModel.pageIdx.get() == 0
                viewModelPageIdxInt0 = ViewDataBinding.safeUnbox(viewModelPageIdxGet) == 0;
                // safeUnbox turns a null page index into 0, so an unset value gets the first
                // scheme: white pay text on the vip charge background, a cfef9ef root and c909090
                // description. Any other value, such as 1, gets black pay text, the svip
                // background, a c1affffff root and white description.
                if(viewModelPageIdxInt0) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }

                // read viewModel.pageIdx.get() == 0 ? @color/white : @color/common_black
                colorOrTextColorTvPayColor = ((viewModelPageIdxInt0) ? (getColorFromResource(tvPay, R.color.white)) : (getColorFromResource(tvPay, R.color.common_black)));

                // read AppCompatResources.getDrawable(tvPay.getContext(), viewModel.pageIdx.get() == 0 ? @drawable/bg_subscribe_vip_charge : @drawable/bg_subscribe_svip_charge)
                drawableTvPayTvPayAndroidDrawableBgSubscribeVipChargeTvPayAndroidDrawableBgSubscribeSvipCharge = AppCompatResources.getDrawable(tvPay.getContext(), viewModelPageIdxInt0 ? R.drawable.bg_subscribe_vip_charge : R.drawable.bg_subscribe_svip_charge);

                // read viewModel.pageIdx.get() == 0 ? @color/cfef9ef : @color/c1affffff
                colorOrBackgroundColorRootBgColor = ((viewModelPageIdxInt0) ? (getColorFromResource(mRoot, R.color.cfef9ef)) : (getColorFromResource(mRoot, R.color.c1affffff)));

                // read viewModel.pageIdx.get() == 0 ? @color/c909090 : @color/white
                colorOrTextColorTvDescColor = ((viewModelPageIdxInt0) ? (getColorFromResource(tvDesc, R.color.c909090)) : (getColorFromResource(tvDesc, R.color.white)));
            }
            // Runs for a list change, a new view model or a full invalidation.
            if((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.vipList
                    viewModelVipList = viewModel.getVipList();
                }
                // Slot 1 observer, registered and dropped by the same rule as slot 0.
                updateLiveDataRegistration(1, viewModelVipList);


                if (viewModelVipList != null) {
                    // read viewModel.vipList.get()
                    viewModelVipListGet = viewModelVipList.getValue();
                }
                // A null list counts as size 0 and hides the marquee; for example three items give
                // VISIBLE and an empty list GONE.
                if (viewModelVipListGet != null) {
                    // read viewModel.vipList.get().size()
                    viewModelVipListSize = viewModelVipListGet.size();
                }


                // read viewModel.vipList.get().size() > 0
                viewModelVipListSize3 = (viewModelVipListSize) > (0);
                if(viewModelVipListSize3) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }

                // read viewModel.vipList.get().size() > 0 ? View.VISIBLE : View.GONE
                ViewInt8Int0 = ((viewModelVipListSize3) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Writes the page-dependent views only when that group was evaluated, so locals still at
        // their defaults of 0 or null are never applied.
        if ((dirtyFlags & 0xdL) != 0) {
                // The color int is wrapped as a ColorDrawable by Converters before it becomes the
                // root background.
                ViewBindingAdapter.setBackground(this.mRoot, Converters.convertColorToDrawable(colorOrBackgroundColorRootBgColor));
                this.tvDesc.setTextColor(colorOrTextColorTvDescColor);
                ViewBindingAdapter.setBackground(this.tvPay, drawableTvPayTvPayAndroidDrawableBgSubscribeVipChargeTvPayAndroidDrawableBgSubscribeSvipCharge);
                this.tvPay.setTextColor(colorOrTextColorTvPayColor);
        }
        // ViewInt8Int0 starts at 0, which equals View.VISIBLE, so it is applied only after the
        // list group has computed it.
        if ((dirtyFlags & 0xeL) != 0) {
                // GONE takes the marquee out of layout rather than just hiding it.
                this.mqvVip.setVisibility(ViewInt8Int0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
