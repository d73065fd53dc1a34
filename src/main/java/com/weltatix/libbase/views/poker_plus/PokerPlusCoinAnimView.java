/*
 * Animates coins flying from a start area into bet areas and leaves each one painted where it
 * lands. A bet turns its value into a coin type through the configured bet values, takes a cached
 * PokerCoinItemView from PokerPlusCoinManager or adds a new child, and sets its start point,
 * landing point, rotation and bitmap. When the coin's animation ends, its bitmap is drawn rotated
 * onto an offscreen overlay unless cards are face down, and the view goes back to the manager
 * through setGone. dispatchDraw paints that overlay under the children. initRect creates the
 * overlay and must run before coins land; reset() erases it.
 */
package com.weltatix.libbase.views.poker_plus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libbase.R;
import com.weltatix.libbase.views.poker.PokerCoinItemView;
import com.weltatix.libbase.views.poker_max.BetViewUtils;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;

public class PokerPlusCoinAnimView extends RelativeLayout implements PokerCoinItemView.CallBack {

    /**
     * Stored in init; setBetConfig and obtainCoinView use it for resources and new coin views.
     */
    private Context context;

    private Paint paint = new Paint();
    /**
     * Holds every coin that has landed; it is sized from clipRect in initRect and drawn at the
     * view's origin, so coin end points are in this view's coordinates.
     */
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private Matrix matrix = new Matrix();
    /**
     * Copy of clipRect whose width and height set the overlay size.
     */
    private Rect rect = new Rect();
    private PokerPlusCoinManager coinManager;

    private int coinWidth;
    private int coinHeight;
    /**
     * From the cav_coin_dis attribute, read only by the two-argument constructor and 0 otherwise;
     * passed to the manager's setStartInfo.
     */
    private int coinDistance;
    private int selectType;
    /**
     * When true, finished coins are not painted onto the overlay, so they disappear once their
     * view is handed back.
     */
    private boolean pokerFaceDown;

    private Bitmap bet10Bitmap;
    private Bitmap bet50Bitmap;
    private Bitmap bet100Bitmap;
    private Bitmap bet500Bitmap;
    private BitmapDrawable bet10Drawable;
    private BitmapDrawable bet50Drawable;
    private BitmapDrawable bet100Drawable;
    private BitmapDrawable bet500Drawable;
    /**
     * Four bet values mapped in order to the 10, 50, 100 and 500 coin types; null until
     * setBetConfig accepts a config.
     */
    private int[] betConfig;

    public PokerPlusCoinAnimView(@NonNull Context context) {
        super(context);
        AppUtil.dip2px(6.0F);
        init(context);
    }

    public PokerPlusCoinAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppUtil.dip2px(6.0F);
        readAttributes(context, attrs);
        init(context);
    }

    public PokerPlusCoinAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppUtil.dip2px(6.0F);
        init(context);
    }

    /**
     * The second argument goes through toCoinType and is used as the landing area, while betValue
     * picks the coin type; e.g. with config {10, 50, 100, 500}, value 100 and position 2 give coin
     * type 3 landing in area 2.
     */
    public void addCoins(int betValue, int postion) {
        placeBet(false, getBetType(betValue), toCoinType(postion));
    }

    /**
     * Same as addCoins but passes true to startBet so the coin is animated.
     */
    public void addCoinsAnim(int betValue, int postion) {
        placeBet(true, getBetType(betValue), toCoinType(postion));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn before the children, so coins still flying appear above the coins
        // already landed.
        drawOverlay(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Any other type, including COIN_TYPE_NULL, falls back to the 10 image.
     */
    public Drawable getBackgroundDrawable(int type) {
        if (type == PokerConstants.COIN_TYPE_10) {
            return bet10Drawable;
        } else if (type == PokerConstants.COIN_TYPE_50) {
            return bet50Drawable;
        } else if (type == PokerConstants.COIN_TYPE_100) {
            return bet100Drawable;
        } else if (type == PokerConstants.COIN_TYPE_500) {
            return bet500Drawable;
        }

        return bet10Drawable;
    }

    /**
     * Returns the default resource ids, which setBetConfig does not replace.
     */
    public int getBackgroundRes(int type) {
        if (type == PokerConstants.COIN_TYPE_10) {
            return R.drawable.ic_dino_poker_plus_bet_10;
        } else if (type == PokerConstants.COIN_TYPE_50) {
            return R.drawable.ic_dino_poker_plus_bet_50;
        } else if (type == PokerConstants.COIN_TYPE_100) {
            return R.drawable.ic_dino_poker_plus_bet_100;
        } else if (type == PokerConstants.COIN_TYPE_500) {
            return R.drawable.ic_dino_poker_plus_bet_500;
        }

        return R.drawable.ic_dino_poker_plus_bet_10;
    }

    /**
     * Must run before the first bet, since the overlay bitmap is created here. clipRect must
     * give a positive width and height, because Bitmap.createBitmap rejects a zero size. The four
     * bet-area rects are read without a null check.
     */
    public void initRect(Rect clipRect, Rect startRect,
                         Rect leftRect, Rect midRect, Rect rightRect,
                         Rect pairsRect,
                         Rect straightRect,
                         Rect flushRect,
                         Rect straightFlushRect) {
        if (rect != null && clipRect != null) {
            // Copied so later changes to the caller's Rect do not resize the overlay.
            rect.set(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
        }

        if (coinManager != null && startRect != null && leftRect != null && midRect != null && rightRect != null) {
            coinManager.setStartRect(startRect.left, startRect.top, startRect.right, startRect.bottom);
            // The three main areas have their top edge moved down by 83 dp; the four side-bet
            // areas are used as given.
            coinManager.setARect(leftRect.left, leftRect.top + AppUtil.dip2px(83), leftRect.right, leftRect.bottom);
            coinManager.setBRect(midRect.left, midRect.top + AppUtil.dip2px(83), midRect.right, midRect.bottom);
            coinManager.setCRect(rightRect.left, rightRect.top + AppUtil.dip2px(83), rightRect.right, rightRect.bottom);

            coinManager.setPRect(pairsRect.left, pairsRect.top, pairsRect.right, pairsRect.bottom);
            coinManager.setSRect(straightRect.left, straightRect.top, straightRect.right, straightRect.bottom);
            coinManager.setFRect(flushRect.left, flushRect.top, flushRect.right, flushRect.bottom);
            coinManager.setSFRect(straightFlushRect.left, straightFlushRect.top, straightFlushRect.right, straightFlushRect.bottom);

            if (context != null) {
                // Gives the manager the coin size, the bet item size and margin, and coinDistance,
                // which together position the coin start points.
                coinManager.setStartInfo(
                        context.getResources().getDimensionPixelOffset(R.dimen.dino_poker_plus_coin_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.dino_poker_plus_coin_height),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_height),
                        context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_item_margin_right),
                        coinDistance);
            }

            // Start points depend on selectType, which setSelectType can change later.
            coinManager.resetStartPoints(selectType);
        } else {
            // Only a toast is shown; the overlay below is still created.
            AppUtil.showToast(AppUtil.getString(R.string.common_something_wrong));
        }

        //初始化Bitmap及Canvas
        overlayBitmap = Bitmap.createBitmap(rect.right - rect.left, rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        // Anti-aliasing and bitmap filtering on every draw smooth the rotated coins.
        overlayCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public void onAnimationEnd(PokerCoinItemView coinItemView) {
        //绘制位图
        if (coinItemView != null && !pokerFaceDown) {
            drawRotatedBitmap(coinItemView.getBitmap(),
                    (int) coinItemView.getEndX(),
                    (int) coinItemView.getEndY(),
                    coinItemView.getmRotation());
        }

        //重置状态
        if (coinManager != null) {
            coinManager.setGone(coinItemView);
        }
    }

    /**
     * Only the overlay is cleared; a coin still flying paints itself when its animation ends.
     */
    public void reset() {
        if (overlayBitmap != null) {
            overlayBitmap.eraseColor(Color.TRANSPARENT);
        }

        invalidate();
    }

    public void setBetConfig(int[] config) {
        // Anything but exactly four values is ignored, keeping the current images and mapping.
        if (!CommonObjectUtils.isNotEmpty(config) || config.length != 4) { //配置有问题，就走默认
            return;
        }

        this.betConfig = config;

        // Each bitmap is made by BetViewUtils from the coin type and its configured value, and the
        // drawables are rebuilt from them; coin views already set up keep the images they were
        // given.
        bet10Bitmap = BetViewUtils.getSmallBetBitmap(context, PokerConstants.COIN_TYPE_10, config[0]);
        bet50Bitmap = BetViewUtils.getSmallBetBitmap(context, PokerConstants.COIN_TYPE_50, config[1]);
        bet100Bitmap = BetViewUtils.getSmallBetBitmap(context, PokerConstants.COIN_TYPE_100, config[2]);
        bet500Bitmap = BetViewUtils.getSmallBetBitmap(context, PokerConstants.COIN_TYPE_500, config[3]);

        bet10Drawable = new BitmapDrawable(context.getResources(), bet10Bitmap);
        bet50Drawable = new BitmapDrawable(context.getResources(), bet50Bitmap);
        bet100Drawable = new BitmapDrawable(context.getResources(), bet100Bitmap);
        bet500Drawable = new BitmapDrawable(context.getResources(), bet500Bitmap);
    }

    public void setPokerStatus(int status) {
        // Only status 1 means face up; any other value, 0 included, counts as face down.
        if (status == 1) {
            pokerFaceDown = false;
        } else {
            pokerFaceDown = true;
        }
    }

    public void setSelectType(int type) {
        this.selectType = type;
        // coinManager is created in init, so it is not null here after construction.
        coinManager.resetStartPoints(selectType);
    }

    //utils
//////////////////////////////////////////////////////////////////////////////////////////////////
    private void drawRotatedBitmap(Bitmap bitmap, int left, int top, float degree) {
        if (matrix == null || bitmap == null) {
            return;
        }

        // Rotating around the bitmap's centre and then translating keeps the coin centred in its
        // box; e.g. a 40x40 coin at 30 degrees turns around (20, 20) and is then moved to (left,
        // top).
        matrix.reset();
        matrix.postRotate(degree, bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
        matrix.postTranslate(left, top);
        overlayCanvas.drawBitmap(bitmap, matrix, paint);
        // Schedules a redraw so dispatchDraw shows the newly painted coin.
        invalidate();
    }

    private PokerCoinItemView obtainCoinView(int coinType, int postion) {
        if (coinManager != null) {
            // A cached view is reused as is; only a new view gets the callback and layout params
            // and is added, so children grow only when the cache is empty.
            PokerCoinItemView itemView = coinManager.getCache();
            if (itemView == null) {
                itemView = new PokerCoinItemView(context);
                itemView.setCallBack(this);
                LayoutParams rlp = new LayoutParams(coinWidth, coinHeight);
                rlp.setMargins(0, 0, 0, 0);
                addView(itemView, rlp);
            }

            Point endPoint = new Point();
            // The manager fills endPoint with a landing point for the area code.
            coinManager.createPoint(postion, endPoint);
            itemView.setBackground(getBackgroundDrawable(coinType));
            // The start point comes from the coin type and the end from the area; the bitmap given
            // here is the one painted onto the overlay when the coin lands.
            itemView.init(coinManager.getStartX(coinType), coinManager.getStartY(coinType),
                    endPoint.x, endPoint.y, coinManager.createRotation(), getCoinBitmap(coinType));

            return itemView;
        }

        return null;
    }

    private void placeBet(boolean openAnim, int coinType, int postion) {
        PokerCoinItemView coinItemView = obtainCoinView(coinType, postion);
        if (coinItemView != null) {
            coinItemView.startBet(openAnim);
        }
    }

    private void drawOverlay(Canvas canvas) {
        if (overlayBitmap != null) {
            // The matrix is shared with drawRotatedBitmap and still holds the last coin's
            // transform, so it is reset to draw the overlay at the origin.
            matrix.reset();
            canvas.drawBitmap(overlayBitmap, matrix, paint);
        }
    }

    private Bitmap getCoinBitmap(int coinType) {
        if (coinType == PokerConstants.COIN_TYPE_10) {
            return bet10Bitmap;
        } else if (coinType == PokerConstants.COIN_TYPE_50) {
            return bet50Bitmap;
        } else if (coinType == PokerConstants.COIN_TYPE_100) {
            return bet100Bitmap;
        } else if (coinType == PokerConstants.COIN_TYPE_500) {
            return bet500Bitmap;
        }

        return bet10Bitmap;
    }

    private int getBetType(int bet) {
        // Without a config, or when no value matches, the result is COIN_TYPE_NULL; if values
        // repeat, the first match wins.
        if (CommonObjectUtils.isNotEmpty(betConfig) && betConfig.length == 4) {
            if (bet == betConfig[0]) {
                return PokerConstants.COIN_TYPE_10;
            } else if (bet == betConfig[1]) {
                return PokerConstants.COIN_TYPE_50;
            } else if (bet == betConfig[2]) {
                return PokerConstants.COIN_TYPE_100;
            } else if (bet == betConfig[3]) {
                return PokerConstants.COIN_TYPE_500;
            }
        }

        return PokerConstants.COIN_TYPE_NULL;
    }

    // Known positions are passed through unchanged, anything else becomes 0
    private int toCoinType(int seatPosition) {
        int coinType = 3;

        switch (seatPosition) {
            case 1:
                coinType = 1;
                break;
            case 2:
                coinType = 2;
                break;
            case 3:
                coinType = 3;
                break;
            // Codes 4 to 9 are not listed and become 0 like any other unknown value.
            case 10:
                coinType = 10;
                break;
            case 11:
                coinType = 11;
                break;
            case 12:
                coinType = 12;
                break;
            case 13:
                coinType = 13;
                break;
            default:
                coinType = 0;
                break;
        }

        return coinType;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PokerPlusCoinAnimView);
        // Defaults to 0 when the attribute is absent.
        coinDistance = ta.getDimensionPixelSize(R.styleable.PokerPlusCoinAnimView_cav_coin_dis, 0);
        ta.recycle();
    }

    private void init(Context context) {
        this.context = context;
        this.pokerFaceDown = false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        // These default images are used until setBetConfig supplies replacements.
        bet10Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dino_poker_plus_bet_10);
        bet50Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dino_poker_plus_bet_50, options);
        bet100Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dino_poker_plus_bet_100, options);
        bet500Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dino_poker_plus_bet_500, options);

        bet10Drawable = new BitmapDrawable(this.context.getResources(), bet10Bitmap);
        bet50Drawable = new BitmapDrawable(this.context.getResources(), bet50Bitmap);
        bet100Drawable = new BitmapDrawable(this.context.getResources(), bet100Bitmap);
        bet500Drawable = new BitmapDrawable(this.context.getResources(), bet500Bitmap);

        //初始化管理器
        coinManager = new PokerPlusCoinManager();

        //Coin大小
        coinWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.dino_poker_plus_coin_width);
        coinHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.dino_poker_plus_coin_height);

        if (coinManager != null) {
            // The manager receives the coin width in pixels.
            coinManager.init(coinWidth);
        }
    }
}
