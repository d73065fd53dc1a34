/*
 * Fills the recharge price item from a Consume object. setConsume stores the item, registers it
 * for change events and asks for a rebind. executeBindings later reads send_good, send_chat_coin
 * and isCheck and sets text, colors and visibility from them. One shared flag word links these
 * steps: 0x1 marks an item change and 0x2 a full rebind, and executeBindings takes and clears the
 * word under the object lock.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.synenix.xy.R;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.binding.CommonUtil;

public class ItemRechargePriceBindingImpl extends ItemRechargePriceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots 8 to 11 of the bindings array; slots 0 to 7 are views located by
        // binding tag instead.
        sViewsWithIds.put(R.id.ll_recharge_price, 8);
        sViewsWithIds.put(R.id.tv_gold, 9);
        sViewsWithIds.put(R.id.tv_price, 10);
        sViewsWithIds.put(R.id.tv_send_smash, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout innerLayout;

    /**
     * Collects the 12 views of the inflated layout into one array, indexed as in sViewsWithIds,
     * and hands it to the private constructor.
     */
    public ItemRechargePriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemRechargePriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            );
        // Each view taken from slots 0 to 7 has its binding tag cleared once captured; setRootTag
        // then links the root view to this binding.
        this.imageView19.setTag(null);
        this.imageView20.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.textView26.setTag(null);
        this.textView27.setTag(null);
        this.tvSendGold.setTag(null);
        this.tvSendGold2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes every view even before
        // an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; bit 0x2 alone passes the 0x3 test in
                // executeBindings, so all views are rewritten.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the only variable this layout accepts. The value must be a Consume or null, or
        // the cast throws ClassCastException. Any other id returns false and changes nothing.
        if (4 == variableId) {
            setConsume((Consume) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConsume(@Nullable Consume Consume) {
        // Moves the listener registration in slot 0 from the previous item to this one, so later
        // property changes of the new item reach onFieldChange.
        updateRegistration(0, Consume);
        this.mConsume = Consume;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 4 changed, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onConsumeChanged((Consume) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with field id 0 sets bit 0x1 and returns true; any other field id of
     * the item is ignored and triggers no rebind.
     */
    private boolean onConsumeChanged(Consume Consume, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the shared flags under the lock, so changes arriving while views are
        // written set fresh bits and are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String consumeSend_chat_coin = null;
        java.lang.String consumeSend_good = null;
        boolean consumeIsCheck = false;
        boolean sendGoodZeroOrNull = false;
        boolean sendChatCoinZeroOrNull = false;
        int textView26Color = 0;
        int textView27Color = 0;
        int textView26Visibility = 0;
        int textView27Visibility = 0;
        int sendGoodVisibility = 0;
        int sendChatCoinVisibility = 0;
        int innerLayoutVisibility = 0;

        Consume consume = mConsume;

        // Holds whenever the item changed (0x1) or a full rebind was requested (0x2); with neither
        // bit set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item both strings stay null and isCheck stays false, so both colors
                // fall to text_33 and the visibilities depend on how CommonUtil treats null.
                if (consume != null) {
                    // read consume.send_good
                    consumeSend_good = consume.getSend_good();
                    // read consume.isCheck()
                    consumeIsCheck = consume.isCheck();
                    // read consume.send_chat_coin
                    consumeSend_chat_coin = consume.getSend_chat_coin();
                }

                if((dirtyFlags & 0x3L) != 0) {
                    if(consumeIsCheck) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x40L;
                    }
                }

            sendGoodZeroOrNull = CommonUtil.isZeroOrNull(consumeSend_good);
            // A checked item draws both labels in white, an unchecked one in text_33.
            if(consumeIsCheck) {
                    textView26Color = getColorFromResource(textView26, R.color.white);
            }
            else {
                    textView26Color = getColorFromResource(textView26, R.color.text_33);
            }
            if(consumeIsCheck) {
                    textView27Color = getColorFromResource(textView27, R.color.white);
            }
            else {
                    textView27Color = getColorFromResource(textView27, R.color.text_33);
            }
            sendChatCoinZeroOrNull = CommonUtil.isZeroOrNull(consumeSend_chat_coin);
            // These two results pick the label: textView27 shows only when allValid holds,
            // textView26 only when oneOfEmpty holds, with 0 being View.VISIBLE and 8 View.GONE.
            boolean allValid = CommonUtil.allValid(consumeSend_good, consumeSend_chat_coin);
            boolean oneOfEmpty = CommonUtil.oneOfEmpty(consumeSend_good, consumeSend_chat_coin);

            if((dirtyFlags & 0x3L) != 0) {
                if(sendGoodZeroOrNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(allValid) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(oneOfEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            textView27Visibility = allValid ? 0 : 8;
            textView26Visibility = oneOfEmpty ? 0 : 8;
            if((dirtyFlags & 0x3L) != 0) {
                if(!sendGoodZeroOrNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(!sendChatCoinZeroOrNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Each send value shows its icon and text together. Example: send_good flagged
            // zero-or-null and send_chat_coin not gives imageView19 and tvSendGold 8, imageView20
            // and tvSendGold2 0, and the inner layout stays visible.
            sendGoodVisibility = !sendGoodZeroOrNull ? 0 : 8;
            sendChatCoinVisibility = !sendChatCoinZeroOrNull ? 0 : 8;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // the inner layout is hidden only when both send values are zero or null
            boolean bothZeroOrNull = sendGoodZeroOrNull && sendChatCoinZeroOrNull;
            if(bothZeroOrNull) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
            innerLayoutVisibility = bothZeroOrNull ? 8 : 0;
        }

        // Writes all computed values in one pass; TextViewBindingAdapter.setText skips the call
        // when the new text equals the current text.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView19.setVisibility(sendGoodVisibility);
            this.imageView20.setVisibility(sendChatCoinVisibility);
            this.innerLayout.setVisibility(innerLayoutVisibility);
            this.textView26.setTextColor(textView26Color);
            this.textView26.setVisibility(textView26Visibility);
            this.textView27.setTextColor(textView27Color);
            this.textView27.setVisibility(textView27Visibility);
            TextViewBindingAdapter.setText(this.tvSendGold, consumeSend_good);
            this.tvSendGold.setVisibility(sendGoodVisibility);
            TextViewBindingAdapter.setText(this.tvSendGold2, consumeSend_chat_coin);
            this.tvSendGold2.setVisibility(sendChatCoinVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
