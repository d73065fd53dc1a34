/*
 * Binds a profile-editing layout (name field, birthday, sex choice, country) to an
 * ImprovingDataViewModel held in mViewModel. The constructor finds the views through mapBindings
 * and then asks for a full rebind. After that, setViewModel and the four LiveData observers only
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the lock, re-reads and re-registers only the LiveData whose bits are set, and pushes the derived
 * text, drawables and colors into the views. Typing in etName flows the other way, through
 * etNameChangeListener into viewModel.name.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.ImprovingDataViewModel;

public class ActivityImprovingDataBindingImpl extends ActivityImprovingDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view that is reached only by id to its slot in the array that mapBindings builds;
     * slots 7 to 19 come from here, slot 0 is the root, and slots 1 to 6 are the views that carry
     * binding expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView4, 7);
        sViewsWithIds.put(R.id.tv_activity_improving_data_tips, 8);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ivHead, 9);
        sViewsWithIds.put(com.zenvoza.meet.R.id.v_improving_data_head_mask, 10);
        sViewsWithIds.put(com.zenvoza.meet.R.id.imageView13, 11);
        sViewsWithIds.put(R.id.ll_activity_improving_data_sex, 12);
        sViewsWithIds.put(R.id.iTitle, 13);
        sViewsWithIds.put(R.id.iTitle2, 14);
        sViewsWithIds.put(R.id.fl_activity_improving_data_birthday, 15);
        sViewsWithIds.put(R.id.linearLayout3, 16);
        sViewsWithIds.put(R.id.clCountry, 17);
        sViewsWithIds.put(R.id.iTitle3, 18);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tvDone, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener etNameChangeListener = new InverseBindingListener() {
        // Two-way path for the name: each text change in etName copies the current text into
        // viewModel.name, and when the view model or its name LiveData is null the edit is dropped
        // without error. Setting the value fires the name observer, which sets bit 0x8 and rebinds
        // etName; TextViewBindingAdapter.setText leaves the field alone when the text already
        // matches, so the round trip does not loop.
        @Override
        public void onChange() {
            // Inverse of viewModel.name.getValue()
            String inverseViewModelNameGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etName);
            // viewModel
            ImprovingDataViewModel viewModel = mViewModel;
            // viewModel.name != null
            boolean viewModelNameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name
            MutableLiveData<String> viewModelName = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelName = viewModel.getName();

                viewModelNameJavaLangObjectNull = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull) {

                    viewModelName.setValue(((String) (inverseViewModelNameGetValue)));
                }
            }
        }
    };

    /**
     * mapBindings walks the root and fills a 20-slot array (indices 0 to 19), which the private
     * constructor then casts into the typed view fields.
     */
    public ActivityImprovingDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityImprovingDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData slots, ids 0 to 3, shared by onFieldChange and
        // updateLiveDataRegistration. Each argument picks a view by its slot, and the order must
        // match the superclass constructor's parameter list.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (com.synenix.xy.widget.ImageCircleView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[10]
            );
        // Clears the binding tags that mapBindings relied on, for the seven views in slots 0 to 6.
        this.constraintLayout.setTag(null);
        this.etName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBirthday.setTag(null);
        this.tvBoy.setTag(null);
        this.tvCountry.setTag(null);
        this.tvGirl.setTag(null);
        setRootTag(root);
        // Starts with a full-rebind request so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 alone is enough because every section mask in
                // executeBindings (0x31, 0x32, 0x34, 0x38) contains it, and it also replaces the
                // all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the id of the viewModel variable
        if (35 == variableId) {
            setViewModel((com.synenix.xy.viewModel.ImprovingDataViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id;
            // nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.synenix.xy.viewModel.ImprovingDataViewModel ViewModel) {
        // The view model is stored before the flag is set. Bit 0x10 is in every section mask, so
        // the next pass re-reads all four LiveData from the new object and moves the observers off
        // the old one.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by its registration slot, matching the ids used with
        // updateLiveDataRegistration: 0 sexId, 1 birthDay, 2 country, 3 name. Returning true makes
        // the base class schedule a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSexId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelBirthDay((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountry((androidx.lifecycle.MutableLiveData<com.synenix.xy.bean.Country>) object, fieldId);
            case 3 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSexId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSexId, int fieldId) {
        // LiveData observers report fieldId 0, which marks sexId dirty; any other id is ignored
        // and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBirthDay(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBirthDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountry(androidx.lifecycle.MutableLiveData<com.synenix.xy.bean.Country> ViewModelCountry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears the shared flags in one locked step, so a change that
        // arrives while the views are being set adds bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImprovingDataViewModel viewModel = mViewModel;
        java.lang.String viewModelBirthDayValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBirthDay = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSexId = null;
        java.lang.String viewModelNameGetValue = null;
        boolean viewModelSexIdGetValueInt0 = false;
        java.lang.String tvCountryText = null;
        androidx.lifecycle.MutableLiveData<com.synenix.xy.bean.Country> viewModelCountry = null;
        android.graphics.drawable.Drawable tvBoyDrawableLeft = null;
        boolean viewModelCountryJavaLangObjectNull = false;
        android.graphics.drawable.Drawable tvGirlDrawableLeft = null;
        boolean viewModelSexIdGetValueInt1 = false;
        int tvGirlTextColor = 0;
        android.graphics.drawable.Drawable tvBoyBackground = null;
        int tvBoyTextColor = 0;
        android.graphics.drawable.Drawable tvGirlBackground = null;
        java.lang.Integer viewModelSexIdGetValue = null;
        com.synenix.xy.bean.Country viewModelCountryGetValue = null;

        // 0x3f covers the six primary bits. The higher bits are set only in this local copy, to
        // record which branch of a condition was taken.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Runs when sexId, the view model or a full rebind is pending.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sexId
                        viewModelSexId = viewModel.getSexId();
                    }
                // Called even when the view model is null: a null LiveData removes any observer
                // left in slot 0, so an old view model stops driving these views.
                updateLiveDataRegistration(0, viewModelSexId);

                // A null LiveData or a null value leaves viewModelSexIdGetValue null, which
                // safeUnbox turns into 0, so both are treated like sexId 0.
                if (viewModelSexId != null) {
                    // read viewModel.sexId.getValue()
                    viewModelSexIdGetValue = viewModelSexId.getValue();
                }

                    // read ((viewModel.sexId.getValue()) == (0))
                    viewModelSexIdGetValueInt0 = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelSexIdGetValue)) == (0));
                    // read ((viewModel.sexId.getValue()) == (1))
                    viewModelSexIdGetValueInt1 = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelSexIdGetValue)) == (1));
                // Worked cases: for sexId 1 the girl label gets ic_sex_female_checked and
                // shape_solid_corner15_ff50a2, and the boy label gets ic_sex_male_normal and the
                // f5f5f5 shape. For 0 or null the boy label gets ic_sex_male_checked and
                // shape_solid_corner15_ffc53d, and the girl label gets the normal icon and the
                // f5f5f5 shape. For a value such as 2 both backgrounds are f5f5f5, but the boy
                // icon is still the checked one, because that icon tests only for 1.
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelSexIdGetValueInt1) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelSexIdGetValueInt0) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // read ((viewModel.sexId.getValue()) == (1)) ? R.drawable.shape_solid_corner15_ff50a2 : R.drawable.shape_solid_corner15_f5f5f5
                    tvGirlBackground = ((viewModelSexIdGetValueInt1) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvGirl.getContext(), R.drawable.shape_solid_corner15_ff50a2)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvGirl.getContext(), R.drawable.shape_solid_corner15_f5f5f5)));
                    // read ((viewModel.sexId.getValue()) == (1)) ? R.drawable.ic_sex_female_checked : R.drawable.ic_sex_female_normal
                    tvGirlDrawableLeft = ((viewModelSexIdGetValueInt1) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvGirl.getContext(), R.drawable.ic_sex_female_checked)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvGirl.getContext(), R.drawable.ic_sex_female_normal)));
                    // Text color does not follow the selection: both labels get the same color
                    // resource whatever sexId holds.
                    tvGirlTextColor = getColorFromResource(tvGirl, R.color.lk_gray);
                    // read ((viewModel.sexId.getValue()) == (1)) ? R.drawable.ic_sex_male_normal : R.drawable.ic_sex_male_checked
                    tvBoyDrawableLeft = ((viewModelSexIdGetValueInt1) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBoy.getContext(), R.drawable.ic_sex_male_normal)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBoy.getContext(), R.drawable.ic_sex_male_checked)));
                    tvBoyTextColor = getColorFromResource(tvBoy, R.color.lk_gray);
                    // read ((viewModel.sexId.getValue()) == (0)) ? R.drawable.shape_solid_corner15_ffc53d : R.drawable.shape_solid_corner15_f5f5f5
                    tvBoyBackground = ((viewModelSexIdGetValueInt0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBoy.getContext(), R.drawable.shape_solid_corner15_ffc53d)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBoy.getContext(), R.drawable.shape_solid_corner15_f5f5f5)));
            }
            // Runs for birthDay changes, a new view model or a full rebind; the string is later
            // shown exactly as stored.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.birthDay
                        viewModelBirthDay = viewModel.getBirthDay();
                    }
                // Slot 1 must match the case 1 branch of onFieldChange. Passing null detaches the
                // previous birthDay observer.
                updateLiveDataRegistration(1, viewModelBirthDay);

                if (viewModelBirthDay != null) {
                    // read viewModel.birthDay.getValue()
                    viewModelBirthDayValue = viewModelBirthDay.getValue();
                }
            }
            // Runs for country changes, a new view model or a full rebind.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.country
                        viewModelCountry = viewModel.getCountry();
                    }
                updateLiveDataRegistration(2, viewModelCountry);

                if (viewModelCountry != null) {
                    // read viewModel.country.getValue()
                    viewModelCountryGetValue = viewModelCountry.getValue();
                }

                // Records whether a Country value exists: 0x8000 marks present and 0x4000 marks
                // absent. Only 0x8000 is tested below.
                viewModelCountryJavaLangObjectNull = (viewModelCountryGetValue) != (null);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelCountryJavaLangObjectNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            // Runs for name changes, a new view model or a full rebind; slot 3 pairs with the case
            // 3 branch of onFieldChange.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                updateLiveDataRegistration(3, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.name.getValue()
                    viewModelNameGetValue = viewModelName.getValue();
                }
            }
        }
        // 0x8000 is set only after a non-null Country was seen, so the name is read from it and
        // the null arm of the ternary is not reached here.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read viewModel.country.getValue().getCountry_name()
                tvCountryText = ((viewModelCountryJavaLangObjectNull) ? (viewModelCountryGetValue.getCountry_name()) : null);
        }
        // A null view model, a null LiveData and a null value all end here, since each of them
        // leaves viewModelCountryJavaLangObjectNull false.
        if ((dirtyFlags & 0x34L) != 0) {
            // without a country show the "please choose" text
            if (!viewModelCountryJavaLangObjectNull) {
                tvCountryText = tvCountry.getResources().getString(R.string.please_choose);
            }
        }
        else {
            // Without a country-related bit the value goes unused, because tvCountry is updated
            // only under the same 0x34 mask.
            tvCountryText = null;
        }

        // Only invalidateAll sets 0x20, so the status bar setup and the text listener run on the
        // first pass and after later full invalidations, not on ordinary value changes.
        if ((dirtyFlags & 0x20L) != 0) {

            com.synenix.xy.binding.CommonUtil.setCustomStatusBar(this.constraintLayout, true, 0);
            // Attaches etNameChangeListener as the text-change listener, so every edit calls it;
            // the three plain callback slots are passed null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etNameChangeListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Pushes the current name into etName; a null name is passed on as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBirthday, viewModelBirthDayValue);
        }
        // Applies the six values from the sexId section. They are computed only when that section
        // runs, which is why the same 0x31 mask guards both places.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvBoy, tvBoyBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.tvBoy, tvBoyDrawableLeft);
            this.tvBoy.setTextColor(tvBoyTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvGirl, tvGirlBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.tvGirl, tvGirlDrawableLeft);
            this.tvGirl.setTextColor(tvGirlTextColor);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Shows either the country name or the please_choose string, as worked out above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountry, tvCountryText);
        }
    }
    // dirty flag
    // 0x1 sexId, 0x2 birthDay, 0x4 country, 0x8 name, 0x10 viewModel, 0x20 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
