/*
 * Checks whether the current user's gift count covers a required amount. When it does not, shows a
 * confirm dialog whose submit button starts a recharge. The class keeps no state.
 */
package com.weltatix.libbase.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.weltatix.libbase.R;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.dialogs.ConfirmFragment;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;

public class BaseUtils {

    /**
     * Returns false for a null context without showing anything. The comparison is >=, so an equal
     * balance passes: holding 50 with hadGold 50 returns true and shows no dialog. When the
     * balance is short, context must be a FragmentActivity, because it is cast to reach the
     * support fragment manager.
     */
    public boolean isEnoughMoney(final Context context, int hadGold) {
        if (context == null) {
            return false;
        }
        boolean ret = AppUser.getInstance().getUser().getGiftCount() >= hadGold;
        if(!ret){
            ConfirmFragment confirmFragment =
                    ConfirmFragment.newInstance(
                            AppUtil.getString(R.string.warn_tips),
                            AppUtil.getString(R.string.wheel_game_pay_tip),
                            new ConfirmFragment.OnCallBack() {
                                @Override
                                public void onSubmit() {
                                    // Submit hands the same context to recharge. The cancel
                                    // handler is empty.
                                    LibsHandler.getInstance().recharge(context, 33);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
            confirmFragment.setCancelContent(AppUtil.getString(R.string.dino_common_cancel));
            confirmFragment.setSumbitContent(AppUtil.getString(R.string.dino_common_charge));
            // The dialog is only shown here; the method still returns false right away, without
            // waiting for the user's choice.
            DialogFragmentHelper.showDialogFragment(((FragmentActivity)context).getSupportFragmentManager(), confirmFragment);
        }
        return ret;
    }

}
