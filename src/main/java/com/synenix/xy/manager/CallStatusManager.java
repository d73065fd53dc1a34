/*
 * Process-wide singleton that tracks whether a call dialog is in progress and shows that dialog
 * only when one of a fixed set of activities is on top. beginCalling sets the status flag to 1,
 * arms a one-minute main-thread timeout that sets it back to 0, and shows a CallDialogFragment;
 * endCalling, refuse and the dialog's cancel button reset the flag and close or drop the dialog.
 * Each of these changes, and each setCurringCalling call, is posted as a CallStatusEvent on the
 * default EventBus. The flag, the dialog reference and the handler are shared state, and clear
 * turns off the timeout for the rest of the instance's life.
 */
package com.synenix.xy.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.events.CallStatusEvent;
import com.synenix.xy.fragment.CallDialogFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class CallStatusManager {

	private static volatile CallStatusManager instance;

	public static final int MSG_RESET_STATUS = 1;

	private CallDialogFragment callDialog;

	/**
	 * Fully qualified class names checked against the top activity; a call dialog is offered only
	 * when one of them is on top, and empty entries are skipped.
	 */
	private final String[] allowedActivities = new String[] {
			"com.synenix.xy.activity.ChatActivity",
			"com.synenix.xy.activity.UserDetailsActivity",
			"com.synenix.xy.activity.MembershipActivity",
			"com.synenix.xy.activity.SubscribeMemberActivity",
			"com.synenix.xy.activity.PayActivity",
			"com.weltatix.game.activitys.LivePlayingWeltatixActivity",
			"com.google.android.finsky.billing.acquire.SheetUiBuilderHostActivity"
	};

	/**
	 * LivePlayingWeltatixActivity is in both lists, so a dialog can show there, but with allowedCall
	 * set to false.
	 */
	private final String[] blockedActivities = new String[] {
			"com.weltatix.game.activitys.LivePlayingWeltatixActivity"
	};

	/**
	 * Delay before the handler resets callStatus: 60 * 1000 = 60000 ms, one minute after the
	 * latest beginCalling.
	 */
	private int timeoutMillis = 60 * 1000;
	/************
	 *  代表着此时是否正在通话，弹窗中...
	 */
	private int callStatus = 0;

	/**
	 * Returns true as soon as any listed class is reported as the top activity; an empty list
	 * yields false, so no dialog would show.
	 */
	private boolean isAllowedActivityOnTop(Context context){
		if (allowedActivities != null && allowedActivities.length > 0) {
			for (String className : allowedActivities) {
				if (!TextUtils.isEmpty(className)) {
					if (ApplicationUtil.isTopActivity(context, className)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Supplies the dialog's allowedCall value: false when a blocked class is on top, true
	 * otherwise, including when the list is empty.
	 */
	private boolean isBlockedActivityOnTop(Context context) {
		if (blockedActivities != null && blockedActivities.length > 0) {
			for (String className : blockedActivities) {
				if (!TextUtils.isEmpty(className)) {
					if (ApplicationUtil.isTopActivity(context, className)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Walks the app's activity stack in order and returns the first activity whose class name
	 * contains the membership activity name, or null when the stack is empty or nothing matches;
	 * it serves only as a fallback dialog host.
	 */
	private Activity findMembershipActivity() {
		Vector<Activity> activityStack = LokApp.getInstance().getActivityStack();
		if (CommonObjectUtils.isNotEmpty(activityStack)) {
			for (Activity act : activityStack) {
				if (act != null && act.getComponentName() != null && !TextUtils.isEmpty(act.getComponentName().getClassName())) {
					if (act.getComponentName().getClassName().contains("com.synenix.xy.activity.MembershipActivity")
							|| act.getComponentName().getClassName().contains("com.synenix.xy.activity.MembershipActivity")) {
						return act;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Double-checked locking on the class; the volatile field makes the fully constructed instance
	 * visible to other threads.
	 */
	public static CallStatusManager getInstance() {
		if (null == CallStatusManager.instance) {
			synchronized (CallStatusManager.class) {
				if (null == CallStatusManager.instance) {
					CallStatusManager.instance = new CallStatusManager();
				}
			}
		}
		return CallStatusManager.instance;
	}

	/**
	 * Bound to the main looper, so the reset runs on the UI thread whichever thread scheduled it;
	 * only MSG_RESET_STATUS is acted on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			if (null == msg) {
			return;
		}

		switch (msg.what) {
		case CallStatusManager.MSG_RESET_STATUS:
			callStatus = 0;
			break;
		}
		}
	};

	/**
	 * Clears all pending messages first, so a second beginCalling restarts the one-minute window
	 * instead of queuing a second reset; it does nothing after clear.
	 */
	private void scheduleStatusReset() {
		if (handler != null) {
			removeStatusCallbacks();
			Message msg = handler.obtainMessage();
			msg.what = CallStatusManager.MSG_RESET_STATUS;
			handler.sendMessageDelayed(msg, timeoutMillis);
		}
	}

	/**
	 * A null token removes every callback and message on this handler, not only the reset message.
	 */
	private void removeStatusCallbacks() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Returns false and resets the flag when there is no current activity or no allowed one is on
	 * top. Otherwise the flag is set, the timeout armed and the dialog built, and true is returned
	 * even when neither the current activity nor a membership activity can host the dialog.
	 */
	public boolean beginCalling(Call call) {
		final Activity current = LokApp.getInstance().currentActivity();
		if (null != current && isAllowedActivityOnTop(current)) {
			boolean allowedCall = isBlockedActivityOnTop(current);
			callStatus = 1;
			AppLog.i("CallStatusManager", "=================> mCallStatus: " + callStatus);
			scheduleStatusReset();
			callDialog = CallDialogFragment.newInstance(allowedCall);
			callDialog.setCall(call);
			callDialog.setListener(new CallDialogFragment.CallDialogListener() {
				// Cancel clears the dialog and the flag but leaves the pending timeout message,
				// which later sets 0 again.
				@Override
				public void onCancelClick() {
					CallStatusManager.this.callDialog = null;
					callStatus = 0;
					AppLog.i("CallStatusManager", "=================> mCallStatus: " + callStatus);
					EventBus.getDefault().post(new CallStatusEvent(callStatus));
				}

				// Accepting drops the dialog reference but keeps callStatus at 1, so only the
				// timeout, endCalling or setCurringCalling clears it afterwards.
				@Override
				public void onSureClick() {
					CallStatusManager.this.callDialog = null;
					if (null != call) {
						RingRingActivity.startActivity(current, call);
					}
				}
			});
			// A DialogFragment needs a FragmentActivity host, so other activities fall back to the
			// membership activity found in the stack, if any, under the same tag.
			if (current instanceof FragmentActivity) {
				DialogFragmentHelper.showDialogFragment(((FragmentActivity) current).getSupportFragmentManager(),
						callDialog, "mCallDialog");
			} else {
				Activity membershipActivity = findMembershipActivity();
				if (null != membershipActivity && membershipActivity instanceof FragmentActivity) {
					DialogFragmentHelper.showDialogFragment(((FragmentActivity) membershipActivity).getSupportFragmentManager(),
							callDialog, "mCallDialog");
				}
			}

			// The event carries 1 here, since callStatus was just set.
			EventBus.getDefault().post(new CallStatusEvent(callStatus));
			return true;
		}

		callStatus = 0;
		AppLog.i("CallStatusManager", "=================> mCallStatus: " + callStatus);
		return false;
	}

	/**
	 * Drops the handler after removing its messages; from then on no timeout is scheduled, so the
	 * flag stays 1 until it is reset explicitly.
	 */
	public void clear(){
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * With no dialog held it still resets the flag, cancels the timeout and posts the event; an
	 * attached dialog is closed by tag through its own activity's fragment manager.
	 */
	public void endCalling() {
		callStatus = 0;
		AppLog.i("CallStatusManager", "=================> mCallStatus: " + callStatus);
		removeStatusCallbacks();
		if (null != callDialog) {
			if (null != callDialog.getActivity()) {
				callDialog.onRemove();
				DialogFragmentHelper.closeDialog(callDialog.getActivity().getSupportFragmentManager(), "mCallDialog");
			}

			callDialog = null;
		}

		EventBus.getDefault().post(new CallStatusEvent(callStatus));
	}

	public boolean isCurrentCalling() {
		AppLog.i("CallStatusManager", "=================> mCallStatus: " + callStatus);
		return callStatus == 1;
	}

	/**
	 * Passes the refuse type to the open dialog and then ends the call; with no dialog held it
	 * returns false and changes nothing.
	 */
	public boolean refuse(int refuseType) {
		if (null != callDialog) {
			callDialog.refuse(refuseType);
			endCalling();
			return true;
		}

		return false;
	}

	/**
	 * Sets the flag directly without touching the timeout or the dialog, then posts the new value.
	 */
	public void setCurringCalling(boolean isCalling){
		this.callStatus = isCalling ? 1 : 0;
		AppLog.i("CallStatusManager", "=================> mCallStatus: " + callStatus);
		//呼叫状态改变
		EventBus.getDefault().post(new CallStatusEvent(isCalling ? 1 : 0));
	}

	public interface OnTitleClickListener {
		void onClick(ChatUser chatUser);
	}

}
