/*
 * Draws poker chips that fly from a start position to a target area and then stay painted there.
 * addCoins and addCoinsAnim map a bet amount and a winner value to a bet type and a chip type.
 * createCoinItem then takes a PokerCoinItemView from PokerCoinManager's cache, or adds a new one
 * as a child, and sets its start point, end point and rotation. When an item reports that it is
 * finished, onAnimationEnd paints its bitmap into an offscreen bitmap at the item's end point and
 * hands the item to coinManager.setGone. dispatchDraw paints that offscreen bitmap beneath the
 * child views. initRect has to run before any chip lands, because the offscreen canvas is created
 * there.
 */
package com.weltatix.libbase.views.poker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libbase.R;
import com.cj.lib.app.util.AppUtil;

public class PokerCoinAnimView extends RelativeLayout implements PokerCoinItemView.CallBack {
    private Context context;

    //小银币图片
    private Bitmap bet10Bitmap;
    private Bitmap bet50Bitmap;
    private Bitmap bet100Bitmap;
    private Bitmap bet500Bitmap;

    //画笔，画图用
    private Matrix matrix;
    private Paint paint;
    //裁剪区域
    private Rect clipRect;

    private PokerCoinManager coinManager;

    /**
     * Keeps every chip that has landed, so a landed chip stays visible after its item view is
     * handed back to the manager.
     */
    private Bitmap canvasBitmap; //画板的位图
    private Canvas drawCanvas; //画板

    private int coinWidth;
    private int coinHeight;

    /**
     * Chooses the set of start points; it is passed to coinManager.resetStartPoints in initRect
     * and in setSelectType.
     */
    private int selectType;

    /**
     * While true, chips that finish are not painted onto the table bitmap, but they are still
     * handed to the manager.
     */
    private boolean statusDisabled;

    public PokerCoinAnimView(@NonNull Context context) {
        super(context);
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.clipRect = new Rect();
        init(context);
    }

    public PokerCoinAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.clipRect = new Rect();
        init(context);
    }

    public PokerCoinAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.clipRect = new Rect();
        init(context);
    }

    /**
     * Bet types 1 to 4 map to the 10, 50, 100 and 500 chip images; any other value falls back to
     * the 10 chip.
     */
    public int getBackgroundRes(int betType) {
        int bg = R.drawable.ic_poker_bet_10;
        if (betType == 1) {
            bg = R.drawable.ic_poker_bet_10;
        } else if (betType == 2) {
            bg = R.drawable.ic_poker_bet_50;
        } else if (betType == 3) {
            bg = R.drawable.ic_poker_bet_100;
        } else if (betType == 4) {
            bg = R.drawable.ic_poker_bet_500;
        }
        return bg;
    }

    /**
     * Copies the clip area, gives the manager the start rectangle, the three target rectangles and
     * the coin and bet sizes, and recomputes the start points for the current selectType. Then it
     * allocates a new ARGB_8888 bitmap the size of the clip area, so a clip of (0,0,600,300) gives
     * a 600×300 bitmap. Calling this again drops every chip painted before. If any target
     * rectangle is null, a toast is shown, but the bitmap is still built from the stored clip.
     */
    public void initRect(Rect clipRect, Rect startRect, Rect rect1, Rect rect2, Rect rect3) {
        if (this.clipRect != null && clipRect != null) {
            this.clipRect.set(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
        }
        if (coinManager != null && startRect != null && rect1 != null && rect2 != null && rect3 != null) {
            coinManager.setStartRect(startRect.left, startRect.top, startRect.right, startRect.bottom);
            coinManager.setLeftRect(rect1.left, rect1.top, rect1.right, rect1.bottom);
            coinManager.setMidRect(rect2.left, rect2.top, rect2.right, rect2.bottom);
            coinManager.setRightRect(rect3.left, rect3.top, rect3.right, rect3.bottom);
            if (context != null) {
                coinManager.setStartInfo(context.getResources().getDimensionPixelOffset(R.dimen.poker_coin_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_coin_height),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_height),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_item_margin_right)
                        );
            }
            coinManager.resetStartPoints(selectType);
        } else {
            AppUtil.showToast(AppUtil.getString(R.string.common_something_wrong));
        }
        canvasBitmap = Bitmap.createBitmap(this.clipRect.right - this.clipRect.left, this.clipRect.bottom - this.clipRect.top, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        // The filter adds anti-aliasing and bitmap filtering to every later draw, so rotated chips
        // don't come out jagged.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Rotates the bitmap about its own centre, so a 40×40 chip turns about (20,20), and then
     * shifts it so its unrotated top-left corner lands at (x, y). invalidate lets dispatchDraw
     * show the new pixels.
     */
    private void drawCoinBitmap(Bitmap bitmap, int x, int y, float rotation) {
        if (matrix != null && bitmap != null) {
            matrix.reset();
            matrix.postRotate(rotation, bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);//按bitmap的中心旋转bitmap
            matrix.postTranslate(x, y);
            drawCanvas.drawBitmap(bitmap, matrix, paint);
            this.invalidate();
        }
    }

    /**
     * Reuses a cached item when one exists; a new item is added as a child the size of a coin and
     * reports back to this view. The start point depends on betType, and the end point is the
     * point from createLeft moved right by the chip-type offset. For example, with chipType 3 and
     * an offset of 50, the end x is point.x + 100.
     */
    private PokerCoinItemView createCoinItem(int betType, int chipType) {
        if (coinManager != null) {
            PokerCoinItemView coinItemView = coinManager.getCache();
            if (coinItemView == null) {
                coinItemView = new PokerCoinItemView(context);
                coinItemView.setCallBack(this);
                //把view添加到布局中
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(coinWidth, coinHeight);
                layoutParams.setMargins(0, 0, 0, 0);
                addView(coinItemView, layoutParams);
            }

            Point point = new Point();
            coinManager.createLeft(point);
            coinItemView.setBackgroundResource(getBackgroundRes(betType));
            coinItemView.init(coinManager.getStartX(betType), coinManager.getStartY(betType),
                    point.x + getOffsetForType(chipType), point.y,
                    coinManager.createRotation(), getBetBitmap(betType));

            return coinItemView;
        }

        return null;
    }


    /**
     * 开始下注(金币落桌动画)
     *
     * @param animate
     * @param betType
     */
    private void startCoin(boolean animate, int betType, int chipType) {
        PokerCoinItemView coinItem = createCoinItem(betType, chipType);
        if (coinItem != null) {
            // When animate is false, startBet calls onAnimationEnd synchronously, so the chip is
            // painted and setGone runs before coinManager.addView.
            coinItem.startBet(animate);
            if (coinManager != null) {
                coinManager.addView(coinItem, chipType);
            }
        }

    }

    //在画板中画出画布里的内容
    private void drawCanvasBitmap(Canvas canvas) {
        // Drawn with an identity matrix, so the bitmap's origin is this view's origin.
        if (canvasBitmap != null) {
            matrix.reset();
            canvas.drawBitmap(canvasBitmap, matrix, paint);
        }
    }

    /**
     * Unknown bet types, including the 0 from getBetType, fall back to the 10 chip bitmap.
     */
    private Bitmap getBetBitmap(int betType) {
        if (betType == 1) {
            return bet10Bitmap;
        } else if (betType == 2) {
            return bet50Bitmap;
        } else if (betType == 3) {
            return bet100Bitmap;
        } else if (betType == 4) {
            return bet500Bitmap;
        }
        return bet10Bitmap;
    }

    /**
     * Chip type 3 is shifted by twice the manager's offset, type 2 by one offset, and any other
     * type is not shifted.
     */
    private int getOffsetForType(int type) {
        int offset = 0;
        if (coinManager == null) {
            return offset;
        }
        if (type == 3) {
            offset = coinManager.getOffset() * 2;
        } else if (type == 2) {
            offset = coinManager.getOffset() * 1;
        }
        return offset;
    }

    private void init(Context context) {
        this.context = context;
        this.statusDisabled = false;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution.
        opt.inSampleSize = 1;
        bet10Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_poker_bet_10);
        bet50Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_poker_bet_50, opt);
        bet100Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_poker_bet_100, opt);
        bet500Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_poker_bet_500, opt);

        // The coin size is read after the manager is created, so coinManager.init receives the
        // real coin width.
        coinManager = new PokerCoinManager();
        coinWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.poker_coin_width);
        coinHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.poker_coin_height);
        if (coinManager != null) {
            coinManager.init(coinWidth);
        }
    }


    /**
     * 添加金币
     *
     * @param altas
     * @param winner
     */
    public void addCoins(int altas, int winner) {
        // Places the chip at its end point without animation; it is painted at once if the status
        // allows.
        int index = getBetType(altas);
        int chipType = getChipType(winner);
        startCoin(false, index, chipType);

    }

    /**
     * 添加动画金币
     *
     * @param atlas  投注区间
     * @param winner 结果
     */
    public void addCoinsAnim(int atlas, int winner) {
        int index = getBetType(atlas);
        int chipType = getChipType(winner);
        startCoin(true, index, chipType);
    }

    /**
     * Only the exact amounts 10, 50, 100 and 500 map to types 1 to 4; any other amount gives 0,
     * which getBackgroundRes and getBetBitmap treat as the 10 chip.
     */
    private int getBetType(int altas) {
        int index = 0;
        if (altas == 10) {
            index = 1;
        } else if (altas == 50) {
            index = 2;
        } else if (altas == 100) {
            index = 3;
        } else if (altas == 500) {
            index = 4;
        }
        return index;
    }

    /**
     * Winner values 2 and 3 keep their own chip type; every other value, including 1, gives chip
     * type 1.
     */
    private int getChipType(int winner) {
        int chipType = 1;
        if (winner == 3) {
            chipType = 3;
        } else if (winner == 2) {
            chipType = 2;
        }
        return chipType;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the table bitmap first keeps the flying item views on top of the chips that have
        // already landed.
        drawCanvasBitmap(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onAnimationEnd(PokerCoinItemView coinItem) {
        // coinItem may be null here; it is still passed to setGone.
        if (coinItem != null && !statusDisabled) {
            drawCoinBitmap(coinItem.getBitmap(), (int) coinItem.getEndX(), (int) coinItem.getEndY(), coinItem.getmRotation());
        }

        if (coinManager != null) {
            coinManager.setGone(coinItem);
        }

    }

    /**
     * Clears the painted chips but keeps the bitmap, so no initRect call is needed before the next
     * bet.
     */
    public void reset() {
        if (canvasBitmap != null) {
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public void setPokerStatus(int status) {
        // Only status 1 allows landed chips to be painted; any other value stops it.
        if (status == 1) {
            statusDisabled = false;
        } else {
            statusDisabled = true;
        }
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        // Recomputes the start points at once, so later chips start from the new position, while
        // chips in flight keep the start they already had.
        coinManager.resetStartPoints(selectType);
    }
}
