/*
 * Base class for a dialog fragment that fills the screen from the bottom, built on a fixed layout
 * with an outer full-size layout around an inner content layout. onCreateViewEx inflates that
 * layout, keeps the root and both layouts, and calls the addView hook. initView then wires the
 * clicks and passes the content layout to the abstract initView. A tap on the outer layout
 * dismisses the dialog if isClickedOutSideCancel allows it, and onStart sizes, places and dims the
 * window.
 */
package com.weltatix.libfunction.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.weltatix.libfunction.R;
import com.cj.lib.app.common.CommonDialogFragment;
import com.cj.lib.app.databinding.DinoDialogFragmentBottomFullBinding;

public abstract class CommonBottomFullDinoDialogFragment extends CommonDialogFragment implements View.OnClickListener {

    LinearLayout bottomContentLayout;
    RelativeLayout dinoBottomFullLayout;
    protected View dinoView = null;

    @Override
    public void initView() {
        // Returns early until onCreateViewEx has set dinoView, because both layout fields are null
        // before then. The content layout gets a listener too, so it consumes its own taps and
        // they never reach the outer layout's dismiss path.
        if (dinoView == null) {
            return;
        } else {
            dinoBottomFullLayout.setOnClickListener(this);
            bottomContentLayout.setOnClickListener(this);
        }
        if (isCanceledOnTouchOutside()) {
            dinoBottomFullLayout.setEnabled(true);
            dinoBottomFullLayout.setOnClickListener(this);
        } else {
            // When outside taps must not cancel, the outer layout is disabled and loses its
            // listener, so onClick never receives its id.
            dinoBottomFullLayout.setEnabled(false);
            dinoBottomFullLayout.setOnClickListener(null);
        }
        // instanceof is false for null, so this check also skips the subclass call when the field
        // was not bound.
        if (bottomContentLayout instanceof LinearLayout) {
            initView(bottomContentLayout);
        }
    }

    public abstract void initView(LinearLayout baseContentLayout);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llyt_dino_bottom_full) {
            if (isClickedOutSideCancel()) {
                // Unlike dismiss, dismissAllowingStateLoss does not throw if the fragment's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        }
    }

    protected void addView(LinearLayout baseContentLayout) {

    }

    @Nullable
    @Override
    public View onCreateViewEx(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DinoDialogFragmentBottomFullBinding binding = DataBindingUtil.inflate(inflater, R.layout.dino_dialog_fragment_bottom_full, container, false);
        dinoView = binding.getRoot();
        bottomContentLayout = binding.llytBottomContent;
        dinoBottomFullLayout = binding.llytDinoBottomFull;
        if (dinoView != null) {
            addView(bottomContentLayout);
        }
        return dinoView;
    }

    protected boolean isClickedOutSideCancel() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Returns early when there is no dialog window, for example when the fragment is not shown
        // as a dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams dinoParams = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so the default of 0.5 half-dims
        // whatever is behind the dialog.
        dinoParams.dimAmount = getDimDinoAmount();
        dinoParams.windowAnimations = R.style.BottomDialogStyle;
        dinoParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        dinoParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // The transparent full-screen window shows only the inflated layout. The modified
        // attributes take effect only through setAttributes below.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(dinoParams);
    }

    protected float getDimDinoAmount() {
        return 0.5f;
    }
}
