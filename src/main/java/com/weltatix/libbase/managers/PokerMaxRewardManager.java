/*
 * Queues reward announcements and hands them, one at a time, to this handler, which routes each to
 * the listener for its game type. Producers either call add or post a delayed batch with
 * addRewardBeansDelay, which handleMessage later passes to enqueueAll. A RewardLoop started in the
 * constructor keeps calling dispatchNext. That method waits on this object's monitor while the
 * queue is empty, then builds the styled text for the head entry and posts it as message 1. The
 * queue, the wait and every notifyAll share that one monitor, so all queue access goes through
 * synchronized methods.
 */
package com.weltatix.libbase.managers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;

import androidx.core.content.ContextCompat;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.cj.lib.app.app.App;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.interfaces.IHandlerHolderStatus;
import com.cj.lib.app.interfaces.IRun;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SpannableStringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PokerMaxRewardManager extends HandlerHolder {
    /**
     * Pending rewards in arrival order; the head entry stays queued until dispatchNext has posted
     * it.
     */
    private final List<DinoPokerPlusBetBean> rewardBeans = new LinkedList<>();
    private IRewardListener pokerMaxListener;
    private IRewardListener gopherListener;
    private RewardLoop rewardLoop=new RewardLoop();
    //单线程用户显示奖励信息

    private class RewardLoop implements IRun{
        /**
         * Set by clear and never reset in this class; once true, the loop exits at its next
         * condition check.
         */
        private boolean stopped;

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        @Override
        public void run(IHandlerHolderStatus status) {
            // Ends when stopped is set, when status is null, or when the holder reports it is no
            // longer running.
            while (!stopped && status!=null){
                if(!status.isRunning()){
                    break;
                }
                //此方法包含等待
                dispatchNext(stopped);
                // A pause of 200 ms after each entry caps dispatch at about five rewards per
                // second.
                SystemClock.sleep(200);
            }
        }
    }
    public PokerMaxRewardManager(){
        run(rewardLoop);
    }
    /**
     * 新增奖励列表
     */
    private synchronized void enqueueAll(List<DinoPokerPlusBetBean> rewards) {
        // Appends a whole batch and wakes the waiting loop; a null or empty list changes nothing.
        if (!CommonObjectUtils.isNotEmpty(rewards)) {
            return;
        }
        if (rewardBeans != null) {
            rewardBeans.addAll(rewards);
            notifyAll();
        }
    }
    /**
     * 构造显示文案
     */
    private SpannableStringBuilder buildRewardText(DinoPokerPlusBetBean data) {
        // Builds, in order, the nickname, the reward phrase, a 10 dp coin icon, the gold amount in
        // the cfff43f colour and the coins suffix; a null bean yields null.
        return data != null ? SpannableStringUtils.getBuilder(
                AppUtil.getMaxString(data.getNickname(), 30))//用户昵称
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.common_white))
                .setTextSize(AppUtil.dip2px(12.0F))
                .append(AppUtil.getString(R.string.game_reward_get))
                .append(" ")
                .setDrawable(getGoldDrawable(R.drawable.ic_pay_gold_small, AppUtil.dip2px(10.0F)), App.getInstance())
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.common_white))
                .append(String.valueOf(data.getGold()))
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.cfff43f))
                .append(AppUtil.getString(R.string.game_notice_coins))
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.common_white))
                .create() : null;
    }

    /**
     * The stop argument is the flag value read at call time; when it is true nothing is posted or
     * removed.
     */
    private synchronized void dispatchNext(boolean stop) {
        if (rewardBeans == null) {
            return;
        }
        //检测是否有数据，无数据等待呢
        if (CommonObjectUtils.isEmpty(rewardBeans)) {
            try {
                // Releases the monitor until add, enqueueAll or clear calls notifyAll.
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Checked again because clear empties the queue before waking the loop, and an interrupt
        // also ends the wait.
        if (!CommonObjectUtils.isNotEmpty(rewardBeans)) {
            return;
        }
        //处理数据
        DinoPokerPlusBetBean data = null;
        try {
            data = rewardBeans.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            data.setRewardBuilder(buildRewardText(data));
            if(!stop){
                sendMessage(obtainMessage(1, data));
            }

        }
        if(!stop){
            // Removed only after posting, so the same head is never posted twice while running.
            rewardBeans.remove(0);
        }
    }

    /**
     * 新增奖励
     */
    public synchronized void add(final DinoPokerPlusBetBean data) {
        // Null beans are dropped; a valid one is appended and wakes the loop.
        if (!CommonObjectUtils.isNotEmpty(data)) {
            return;
        }
        if (rewardBeans != null) {
            rewardBeans.add(data);
            notifyAll();
        }
    }
    /**
     * Sends the list as message 2 after 3000 ms, and handleMessage then enqueues it; exceptions
     * are printed, not thrown.
     */
    public void addRewardBeansDelay(ArrayList<DinoPokerPlusBetBean> data){
        try {
            if(CommonObjectUtils.isNotEmpty(data)){
                Message msg = obtainMessage();
                msg.what=2;
                Bundle bundle = msg.getData();
                bundle.putParcelableArrayList("result_data",data);
                sendMessageDelayed(msg,3000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Empties the queue and stops the loop; notifyAll wakes a waiting dispatchNext so the thread
     * returns and sees the flag.
     */
    public synchronized void clear() {
        if (rewardBeans != null) {
            rewardBeans.clear();
        }
        if(rewardLoop!=null){
            //关闭线程循环
            rewardLoop.setStopped(true);
            notifyAll();

        }
    }
    /**
     * Drops pending rewards but, unlike clear, keeps the loop running.
     */
    public synchronized void clearAllMsg(){
        if (rewardBeans != null) {
            rewardBeans.clear();
        }
    }

    public Drawable getGoldDrawable(int drawable, int size) {
        Drawable chargeCoinDrawable = App.getInstance().getResources().getDrawable(drawable);
        // Bounds of size by size pixels give the icon a fixed square when it is drawn inside text.
        chargeCoinDrawable.setBounds(0, 0, size, size);
        return chargeCoinDrawable;
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        if (msg == null) {
            return super.handleMessage(msg);
        }
        //展示奖励信息
        if (msg.what == 1) {
            DinoPokerPlusBetBean bean = (DinoPokerPlusBetBean) msg.obj;//获取奖励消息
            if (bean != null) {
                /**1---pokermax 2---gopher*/
                if (bean.getType()==1) {
                    if (pokerMaxListener != null) {
                        pokerMaxListener.onAddRewardBean(bean);
                        return true;
                    }
                }
                if (bean.getType()==2) {
                    if (gopherListener != null)
                        gopherListener.onAddRewardBean(bean);
                }
                return true;
            }
        }else if(msg.what==2){
            Bundle data = msg.getData();
            if(data!=null){
                ArrayList<DinoPokerPlusBetBean> details = data.getParcelableArrayList("result_data");
                if(CommonObjectUtils.isNotEmpty(details)){
                    // After enqueueing, message 2 still falls through to the superclass.
                    enqueueAll(details);
                }
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * The argument is not compared; whichever listener is set gets cleared.
     */
    public void removeGopherRewardListener(IRewardListener iRewardListener) {
        this.gopherListener = null;
    }

    public void removePokerMaxRewardListener(IRewardListener iRewardListener) {
        this.pokerMaxListener = null;
    }


    public interface IRewardListener {
        boolean onAddRewardBean(DinoPokerPlusBetBean rewardBean);
    }

    public void setGopherRewardListener(IRewardListener gopherRewardListener) {
        this.gopherListener = gopherRewardListener;
    }

    public void setPokerMaxRewardListener(IRewardListener pokerMaxRewardListener) {
        this.pokerMaxListener = pokerMaxRewardListener;
    }
}
