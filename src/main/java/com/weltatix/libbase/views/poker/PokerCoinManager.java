/*
 * Computes where item views are placed and queues spare views for reuse. Callers first set the
 * inset (init), the start rectangle, the left, mid and right sub-rectangles and the slot sizes
 * (setStartInfo). They then ask for random landing points, random rotations, and four start points
 * that resetStartPoints shifts by seat number. Views are kept in three group lists by position.
 * Views passed to setGone are reset and queued, and getCache hands them back oldest first.
 * setTopRect reads inset and startRect at the moment it runs, so init and setStartRect must come
 * before it.
 */
package com.weltatix.libbase.views.poker;

import android.graphics.Point;
import android.graphics.Rect;

import com.cj.lib.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PokerCoinManager {
    //最终的左1的位置和宽高
    private Rect startRect = new Rect();
    //左1、中1、右1、顶部 贴里子的矩形范围的位置和宽高
    private Rect leftRect = new Rect();
    private Rect midRect = new Rect();
    private Rect rightRect = new Rect();
    private Rect topRect = new Rect();
    //三个方向的对象缓存
    private List<PokerCoinItemView> firstGroupViews = new ArrayList<>();
    private List<PokerCoinItemView> secondGroupViews = new ArrayList<>();
    private List<PokerCoinItemView> thirdGroupViews = new ArrayList<>();
    //已回收的对象缓存
    private List<PokerCoinItemView> recycledViews = new ArrayList<>();
    //顶部筹码位置
    private Point topOffset = new Point();
    //随机数生成主要用来计算偏移位置
    private Random random = new Random();
    /**
     * Taken off each sub-rectangle's width and height before picking a random offset, so a
     * rectangle 100 wide with inset 30 gives x offsets 0 to 69.
     */
    private int inset;
    //单个筹码的宽高
    private int itemWidth;
    private int itemHeight;
    //左边第i个Item距原始位置的宽高
    private int startWidth;
    private int startHeight;
    // 筹码之间的间距
    private int gap;
    //四个起始位置
    private Point startPoint1 = new Point();
    private Point startPoint2 = new Point();
    private Point startPoint3 = new Point();
    private Point startPoint4 = new Point();

    //产生随机数
    private void randomizePoint(Point randomPoint, int maxX, int maxY) {
        // Random.nextInt throws on a bound of zero or less, so a sub-rectangle no larger than the
        // inset leaves the point as it was, which is (0,0) for the fresh Points the callers pass.
        if (randomPoint != null && maxX > 0 && maxY > 0) {
            try {
                if (random == null) {
                    random = new Random();
                }
                if (random != null) {
                    randomPoint.set(random.nextInt(maxX), random.nextInt(maxY));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setStartPoints(int start1X, int start1Y, int start2X, int start2Y, int start3X, int start3Y, int start4X, int start4Y) {
        if (startPoint1 != null) {
            startPoint1.set(start1X, start1Y);
        }
        if (startPoint2 != null) {
            startPoint2.set(start2X, start2Y);
        }
        if (startPoint3 != null) {
            startPoint3.set(start3X, start3Y);
        }
        if (startPoint4 != null) {
            startPoint4.set(start4X, start4Y);
        }
    }

    /**
     * 添加放入筹码缓存
     */
    public void addView(PokerCoinItemView view, int position) {
        // Positions other than 1, 2 or 3, and null views, are ignored without any error.
        if (position == 1) {
            if (firstGroupViews != null && view != null) {
                firstGroupViews.add(view);
            }
        } else if (position == 2) {
            if (secondGroupViews != null && view != null) {
                secondGroupViews.add(view);
            }
        } else if (position == 3) {
            if (thirdGroupViews != null && view != null) {
                thirdGroupViews.add(view);
            }
        }
    }

    public void createLeft(Point leftPoint) {
        if (leftPoint != null && leftRect != null && startRect != null) {
            Point offsetLeft = new Point();
            //左子范围中去除左1的宽高 产生随机数
            randomizePoint(offsetLeft, (leftRect.right - leftRect.left) - inset, (leftRect.bottom - leftRect.top) - inset);
            // The left point is absolute: the rectangle's origin plus the random offset.
            leftPoint.set(leftRect.left + offsetLeft.x, leftRect.top + offsetLeft.y);
        }
    }

    public void createMid(Point midPoint) {
        if (midPoint != null && midRect != null && startRect != null) {
            //生成中1的位置
            Point offsetMid = new Point();
            //中子范围中去除中1的宽高 产生随机数
            randomizePoint(offsetMid, (midRect.right - midRect.left) - inset, (midRect.bottom - midRect.top) - inset);
            // Unlike createLeft, this result is relative to startRect's bottom-right corner and
            // works out to midRect.left + inset + offset - startRect.right. For example,
            // startRect.right 500, midRect.left 300, inset 20 and offset 50 give -130.
            midPoint.set(-((startRect.right - midRect.left - inset) - offsetMid.x),
                    -((startRect.bottom - midRect.top - inset) - offsetMid.y));
        }
    }

    public void createRight(Point rightPoint) {
        if (rightPoint != null && rightRect != null && startRect != null) {
            Point offset = new Point();
            randomizePoint(offset, (rightRect.right - rightRect.left) - inset, (rightRect.bottom - rightRect.top) - inset);
            // Same relative formula as createMid, applied to rightRect.
            rightPoint.set(-((startRect.right - rightRect.left - inset) - offset.x),
                    -((startRect.bottom - rightRect.top - inset) - offset.y));
        }
    }

    public int createRotation() {
        if (random == null) {
            random = new Random();
        }
        // Returns a value from -150 to 149.
        return random.nextInt(300) - 150;
    }

    public PokerCoinItemView getCache() {
        if (recycledViews != null && recycledViews.size() > 0) {
            // Takes from the front, so views are reused in the order they were recycled; returns
            // null when nothing is queued.
            PokerCoinItemView view = recycledViews.get(0);
            recycledViews.remove(view);
            return view;
        }
        return null;
    }

    //偏移
    public int getOffset() {
        // Horizontal distance between the left edges of the mid and left rectangles.
        return leftRect != null && midRect != null ? midRect.left - leftRect.left : 0;
    }

    public int getStartX(int position) {
        // Positions outside 1 to 4 fall back to startRect's top-left corner.
        int x = startRect != null ? startRect.left : 0;
        if (position == 1) {
            return startPoint1 != null ? startPoint1.x : x;
        } else if (position == 2) {
            return startPoint2 != null ? startPoint2.x : x;
        } else if (position == 3) {
            return startPoint3 != null ? startPoint3.x : x;
        } else if (position == 4) {
            return startPoint4 != null ? startPoint4.x : x;
        }
        return x;
    }

    public int getStartY(int position) {
        int y = startRect != null ? startRect.top : 0;
        if (position == 1) {
            return startPoint1 != null ? startPoint1.y : y;
        } else if (position == 2) {
            return startPoint2 != null ? startPoint2.y : y;
        } else if (position == 3) {
            return startPoint3 != null ? startPoint3.y : y;
        } else if (position == 4) {
            return startPoint4 != null ? startPoint4.y : y;
        }
        return y;
    }

    public void init(int inset) {
        this.inset = inset;

    }

    public void resetStartPoints(int playerSeatNo) {
        // Passes only when mScale exceeds 1 by more than 0.000001; otherwise a message is shown
        // and the start points keep their previous values.
        if(!(PokerBetView.mScale -1 > 0.000001f)) {
            AppUtil.showToast("scale is error");
            return;
        }
        //第i个item的宽高等于 右下角的宽高 + 等比的宽高
        int offsetWidth = (int)((startWidth * PokerBetView.mScale - startWidth) / 2);
        int offsetHeight = (int)((startHeight * PokerBetView.mScale - startHeight) / 2);
        // Centres the item inside its slot: a slot 100 wide with an item 80 wide gives 10.
        int offsetHalfWidth = (startWidth - itemWidth)/2;
        int offsetHalfHeight = (startHeight - itemHeight)/2;
        int finalOffsetX = offsetHalfWidth + startRect.left;
        int finalOffsetY = offsetHalfHeight + startRect.top;
        // Slot 4 sits at finalOffsetX, and slots 3, 2 and 1 step left by one startXWidth each.
        int startXWidth = (gap + startWidth);
        // Seat n (1 to 4) raises slot n by offsetHeight and moves it left by offsetWidth, and
        // moves every slot to its left by 2 * offsetWidth. For example, with finalOffsetX 410,
        // startXWidth 110, offsetWidth 10 and seat 2, the x values are 60, 180 (raised), 300 and
        // 410. Seat numbers outside 0 to 4 leave the points unchanged.
        if (playerSeatNo == 0) {
            setStartPoints(finalOffsetX - startXWidth * 3, finalOffsetY,
                    finalOffsetX - startXWidth * 2, finalOffsetY,
                    finalOffsetX - startXWidth * 1, finalOffsetY,
                    finalOffsetX, finalOffsetY);
        } else if (playerSeatNo == 1) {
            setStartPoints(finalOffsetX - startXWidth * 3 - offsetWidth, finalOffsetY - offsetHeight,
                    finalOffsetX - startXWidth * 2, finalOffsetY,
                    finalOffsetX - startXWidth * 1, finalOffsetY,
                    finalOffsetX, finalOffsetY);
        } else if (playerSeatNo == 2) {
            setStartPoints(finalOffsetX - startXWidth * 3 - offsetWidth*2, finalOffsetY,
                    finalOffsetX - startXWidth * 2 - offsetWidth, finalOffsetY - offsetHeight,
                    finalOffsetX - startXWidth * 1, finalOffsetY,
                    finalOffsetX, finalOffsetY);
        } else if (playerSeatNo == 3) {
            setStartPoints(finalOffsetX - startXWidth * 3 - offsetWidth*2, finalOffsetY,
                    finalOffsetX - startXWidth * 2 - offsetWidth*2, finalOffsetY,
                    finalOffsetX - startXWidth * 1 - offsetWidth, finalOffsetY - offsetHeight,
                    finalOffsetX, finalOffsetY);
        } else if (playerSeatNo == 4){
            setStartPoints(finalOffsetX - startXWidth * 3 - offsetWidth*2, finalOffsetY,
                    finalOffsetX - startXWidth * 2 - offsetWidth*2, finalOffsetY,
                    finalOffsetX - startXWidth * 1 - offsetWidth*2, finalOffsetY,
                    finalOffsetX - offsetWidth, finalOffsetY - offsetHeight);
        }
    }

    public void setGone(PokerCoinItemView theView) {
        if (theView != null && recycledViews != null) {
            // reset is called before the view is queued, so getCache only returns views that have
            // been through reset.
            theView.reset();
            recycledViews.add(theView);
        }
    }

    public void setLeftRect(int left, int top, int right, int bottom) {
        if (leftRect != null) {
            leftRect.set(left, top, right, bottom);
        }
    }

    public void setMidRect(int left, int top, int right, int bottom) {
        if (midRect != null) {
            midRect.set(left, top, right, bottom);
        }
    }

    public void setRightRect(int left, int top, int right, int bottom) {
        if (rightRect != null) {
            rightRect.set(left, top, right, bottom);
        }
    }

    /**
     * width and height are the slot size that resetStartPoints uses for spacing and scaling,
     * separate from the item's own size.
     */
    public void setStartInfo(int itemWidth, int itemHeight, int width, int height, int gap) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startWidth = width;
        this.startHeight = height;
        this.gap = gap;
    }

    public void setStartRect(int left, int top, int right, int bottom) {
        if (startRect != null) {
            startRect.set(left, top, right, bottom);
        }
    }

    public void setTopRect(int left, int top, int right, int bottom) {
        if (topRect != null) {
            topRect.set(left, top, right, bottom);
            if (topOffset != null && startRect != null) {
                // Uses the same relative form as createMid, but with half the inset-reduced range
                // in place of a random offset, giving a fixed centre. For example,
                // startRect.bottom 600, topRect 100 to 200 and inset 20 give y = 600 - 100 - 20 -
                // 40 = 440, stored as -440.
                int y = startRect.bottom - topRect.top - inset - (topRect.bottom - topRect.top - inset) / 2;
                int x = (startRect.right - topRect.left - inset) - (topRect.right - topRect.left - inset) / 2;
                topOffset.set(-x, -y);
            }
        }
    }
}
