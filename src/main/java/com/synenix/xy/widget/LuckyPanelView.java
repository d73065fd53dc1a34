/*
 * 3x3 lucky panel whose eight outer items are lit one at a time, clockwise, by a main-looper
 * handler. Message 123 moves the focus one step and schedules the next step. Message 456 records
 * where to stop and switches the delay from speeding up to slowing down. startGame begins a run
 * and asks to stop at index 0 after 2800 ms. A run ends only once the delay is back at 575 ms and
 * the focus sits on the stop index; the listener's end callback then fires.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.interfaces.ILuckPanelItemView;

public class LuckyPanelView extends FrameLayout {

    /*
    1 2 3
    4   6
    7 8 9
     */

    private PanelItemView panelItem1,
            panelItem2,
            panelItem3,
            panelItem4,
            panelItem6,
            panelItem7,
            panelItem8,
            panelItem9;

    /**
     * Cycle order: left-middle, top row left to right, right-middle, bottom row right to left, so
     * index 0 is item 4 and stepping goes clockwise.
     */
    private ILuckPanelItemView[] panelItems = new ILuckPanelItemView[8];

    private int currentIndex = 0;
    private int stopIndex = 0;

    private boolean gameRunning = false;
    private boolean stopRequested = false;

    public LuckyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_lucky_mokey_panel, this);
        bindPanelItems();
    }

    private int interruptTime = 575;

    /**
     * 获取时间控制
     */
    private long getInterruptTime() {
        if (stopRequested) {
            interruptTime += 75;
            if (interruptTime > 575) {
                interruptTime = 575;
            }
        } else {
            interruptTime -= 100;
            if (interruptTime < 75) {
                interruptTime = 75;
            }
        }
        return interruptTime;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 123: {
                    // Post-increment keeps the old index for unfocusing; index 8 wraps to 0.
                    int oldIndex = currentIndex++;

                    if (currentIndex >= panelItems.length) {
                        currentIndex = 0;
                    }

                    panelItems[oldIndex].setFocus(false);
                    panelItems[currentIndex].setFocus(true);

                    // Checked before the delay is updated. Once the delay is at 575 it stays
                    // there, so the run goes on for at most one more lap until the focus reaches
                    // stopIndex.
                    if (!stopRequested || interruptTime != 575 || stopIndex != currentIndex) {
                        sendEmptyMessageDelayed(123, getInterruptTime());
                    } else {
                        gameRunning = false;
                        if (listener != null) {
                            listener.onEndtGame();
                        }
                    }
                    break;
                }
                case 456: {
                    // Set through the handler so the stop takes effect between steps on the main
                    // thread.
                    stopIndex = msg.arg1;
                    stopRequested = true;
                    break;
                }
            }
        }
    };

    private void bindPanelItems() {
        panelItem1 = findViewById(R.id.item1);
        panelItem2 = findViewById(R.id.item2);
        panelItem3 = findViewById(R.id.item3);
        panelItem4 = findViewById(R.id.item4);
        panelItem6 = findViewById(R.id.item6);
        panelItem7 = findViewById(R.id.item7);
        panelItem8 = findViewById(R.id.item8);
        panelItem9 = findViewById(R.id.item9);

        // 固定折扣
        panelItem2.setDiscountContent(getResources().getString(R.string.luck_panel_discount, "12%"));
        panelItem6.setDiscountContent(getResources().getString(R.string.luck_panel_discount, "28%"));
        panelItem8.setDiscountContent(getResources().getString(R.string.luck_panel_discount, "48%"));

        panelItems[0] = panelItem4;
        panelItems[1] = panelItem1;
        panelItems[2] = panelItem2;
        panelItems[3] = panelItem3;
        panelItems[4] = panelItem6;
        panelItems[5] = panelItem9;
        panelItems[6] = panelItem8;
        panelItems[7] = panelItem7;
    }

    /**
     * 游戏是否运行中
     */
    public boolean isGameRunning() {
        return gameRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any run and drops the listener when the view leaves the window.
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * 重置
     */
    public void reset() {
        gameRunning = false;
        stopRequested = false;
        // The listener is removed here too, so it must be set again after a reset.
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置折扣
     */
    public void setDiscountContent(String discount) {
        if (panelItem4 != null) {
            panelItem4.setDiscountContent(discount);
        }
    }

    private LuckPanelListener listener;

    public void setLuckPanelListener(LuckPanelListener listener) {
        this.listener = listener;
    }

    /**
     * 开始游戏
     */
    public void startGame() {
        // A second call during a run is ignored.
        if (isGameRunning()) {
            return;
        }
        if (listener != null) {
            listener.onStartGame();
        }
        gameRunning = true;
        stopRequested = false;
        // Each run starts at full delay so it speeds up from the start.
        interruptTime = 575;
        for (ILuckPanelItemView item : panelItems) {
            item.setFocus(false);
        }
        handler.sendEmptyMessage(123);

        // Automatic stop at index 0; it is ignored if a stop was already requested or is queued.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryToStop(0);
            }
        }, 2800);
    }

    /**
     * 请求停止
     */
    public void tryToStop(int stopIndex) {
        // The first stop request wins; later ones, including the automatic one, are dropped.
        if (stopRequested) {
            return;
        }
        if (handler.hasMessages(456)) {
            return;
        }
        handler.obtainMessage(456, stopIndex, 0).sendToTarget();
    }

    // 游戏监听器
    public interface LuckPanelListener {
        public void onStartGame();

        public void onEndtGame();
    }
}
