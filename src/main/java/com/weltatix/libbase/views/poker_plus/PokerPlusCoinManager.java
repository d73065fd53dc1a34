/*
 * Places coin views using screen rectangles and sizes that callers store first: the set…Rect
 * methods fill the rectangles, setStartInfo gives the item and area sizes, and init gives the
 * margin. createPoint picks a random spot inside the top rectangle for tags 1 to 3 and inside the
 * bottom rectangle for any other tag. It then pushes the spot right by a per-tag step, taken from
 * the gap between two rectangles' left edges. resetStartPoints lays out four start points, which
 * getStartX and getStartY read back, and getCache and setGone keep a first-in, first-out pool of
 * reusable coin views.
 */
package com.weltatix.libbase.views.poker_plus;

import android.graphics.Point;
import android.graphics.Rect;

import com.weltatix.libbase.views.poker.PokerBetView;
import com.weltatix.libbase.views.poker.PokerCoinItemView;
import com.cj.lib.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PokerPlusCoinManager {

    /**
     * Set by init and subtracted from both sides of the random range, so before the tag offset a
     * point stays at least margin away from the rectangle's right and bottom edges.
     */
    private int margin;
    private Random random = new Random();
    /**
     * Anchor of the four start points in resetStartPoints, and the fallback origin returned by
     * getStartX and getStartY for an index outside 1 to 4.
     */
    private Rect startRect = new Rect();
    private Rect baseRect = new Rect();
    private Rect offsetRect = new Rect();
    private Rect bottomRect = new Rect();
    private Rect topRect = new Rect();
    /**
     * Only its left edge is read: its distance from bottomRect's left edge is the step that
     * getBottomOffset multiplies for tags 10 to 12.
     */
    private Rect bottomInnerRect = new Rect();
    private Rect finalRect = new Rect();
    private Rect secondFinalRect = new Rect();

    /**
     * Views handed back through setGone wait here until getCache takes them out, oldest first.
     */
    private List<PokerCoinItemView> cacheList = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    private int areaWidth;
    private int areaHeight;
    /**
     * Set together with the size fields by setStartInfo; createPoint also uses it to keep random
     * points this far below the top edge of either area.
     */
    private int bottomPadding;
    private int gap;
    /**
     * All four points stay at (0,0) until resetStartPoints runs with a scale above 1.
     */
    private Point firstPoint = new Point();
    private Point secondPoint = new Point();
    private Point thirdPoint = new Point();
    private Point fourthPoint = new Point();

    /**
     * Example: bottomRect (100,500,300,700), margin 40 and bottomPadding 20 give a 160 by 140
     * range, so x falls in 100..259 plus the tag offset and y falls in 520..659.
     */
    private void placeAtBottom(int tag, Point p) {
        if (p != null && bottomRect != null) {
            Point rand = new Point();
            int widthRand = bottomRect.right - bottomRect.left - margin;
            int heightRand = bottomRect.bottom - bottomRect.top - margin - bottomPadding;
            randomPoint(rand, widthRand, heightRand);
            p.set(rand.x + bottomRect.left + getBottomOffset(tag), rand.y + bottomRect.top + bottomPadding);
        }
    }

    private void placeAtTop(int tag, Point p) {
        if (p != null && topRect != null) {
            Point rand = new Point();
            int widthRand = topRect.right - topRect.left - margin;
            // The top area uses the same padding and margin rules as the bottom area, with
            // getTopOffset in place of getBottomOffset.
            int heightRand = topRect.bottom - topRect.top - margin - bottomPadding;
            randomPoint(rand, widthRand, heightRand);
            p.set(rand.x + topRect.left + getTopOffset(tag), rand.y + topRect.top + bottomPadding);
        }
    }

    /**
     * Random.nextInt rejects a bound of zero or less, so such sizes leave point untouched; callers
     * pass a fresh (0,0) point, and the result then sits at the rectangle's corner plus padding
     * and offset.
     */
    private void randomPoint(Point point, int width, int height) {
        if (point != null && width > 0 && height > 0) {
            try {
                if (random == null) {
                    random = new Random();
                }
                if (random != null) {
                    point.set(random.nextInt(width), random.nextInt(height));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void setStartPoints(int firstX, int firstY, int secondX, int secondY, int thirdX, int thirdY, int fourthX, int fourthY) {
        if (firstPoint != null) {
            firstPoint.set(firstX, firstY);
        }
        if (secondPoint != null) {
            secondPoint.set(secondX, secondY);
        }
        if (thirdPoint != null) {
            thirdPoint.set(thirdX, thirdY);
        }
        if (fourthPoint != null) {
            fourthPoint.set(fourthX, fourthY);
        }
    }

    public void createPoint(int tag, Point p) {
        if (p != null) {
            // Only tags 1 to 3 use the top area; every other tag, including 10 to 12, which get
            // their own offsets, goes to the bottom area.
            if (tag == 1 || tag == 2 || tag == 3) {
                placeAtTop(tag, p);
            } else {
                placeAtBottom(tag, p);
            }
        }
    }


    public int createRotation() {
        if (random == null) {
            random = new Random();
        }
        // nextInt(300) yields 0..299, so the rotation ranges from -150 to 149.
        return random.nextInt(300) - 150;
    }

    /**
     * Example: bottomInnerRect.left 130 and bottomRect.left 100 give a step of 30, so tag 10
     * yields 90, tag 11 yields 60, tag 12 yields 30 and any other tag yields 0.
     */
    public int getBottomOffset(int tag) {
        int offset = 0;
        if (bottomRect != null && bottomInnerRect != null) {
            int offAll = bottomInnerRect.left - bottomRect.left;
            if (tag == 10) {
                offset = offAll * 3;
            } else if (tag == 11) {
                offset = offAll * 2;
            } else if (tag == 12) {
                offset = offAll;
            }
        }
        return offset;
    }

    /**
     * Returns null when the pool is empty, so callers must then create a view themselves; a
     * returned view is removed so it cannot be handed out twice.
     */
    public PokerCoinItemView getCache() {
        if (cacheList != null && cacheList.size() > 0) {
            PokerCoinItemView view = cacheList.get(0);
            cacheList.remove(view);
            return view;
        }
        return null;
    }

    public int getOffset() {
        int offset = 0;
        if (baseRect != null && offsetRect != null) {
            offset = offsetRect.left - baseRect.left;
        }
        return offset;
    }

    /**
     * Index 1 to 4 selects the matching start point; any other index falls back to startRect.left,
     * and getStartY does the same with the y values.
     */
    public int getStartX(int index) {
        int sX = startRect != null ? startRect.left : 0;
        if (index == 1) {
            sX = firstPoint != null ? firstPoint.x : sX;
        } else if (index == 2) {
            sX = secondPoint != null ? secondPoint.x : sX;
        } else if (index == 3) {
            sX = thirdPoint != null ? thirdPoint.x : sX;
        } else if (index == 4) {
            sX = fourthPoint != null ? fourthPoint.x : sX;
        }
        return sX;
    }

    public int getStartY(int index) {
        int sY = startRect != null ? startRect.top : 0;
        if (index == 1) {
            sY = firstPoint != null ? firstPoint.y : sY;
        } else if (index == 2) {
            sY = secondPoint != null ? secondPoint.y : sY;
        } else if (index == 3) {
            sY = thirdPoint != null ? thirdPoint.y : sY;
        } else if (index == 4) {
            sY = fourthPoint != null ? fourthPoint.y : sY;
        }
        return sY;
    }

    /**
     * Tag 1 gets no shift, tag 2 one step and tag 3 two steps, where the step is baseRect.left
     * minus topRect.left; for example, 250 minus 200 gives 0, 50 and 100.
     */
    public int getTopOffset(int tag) {
        int offset = 0;
        if (topRect != null && baseRect != null) {
            int offAll = baseRect.left - topRect.left;
            if (tag == 2) {
                offset = offAll;
            } else if (tag == 3) {
                offset = offAll * 2;
            }
        }
        return offset;
    }

    public void init(int margin) {
        this.margin = margin;
    }

    // Places the four start points in a row ending at the start rect; the selected one is lifted
    // and shifted for the scaled area, the ones before it are shifted by the full scale growth.
    public void resetStartPoints(int tag) {
        float mScale = PokerBetView.mScale;
        // Only a scale above 1 is laid out; otherwise a toast is shown and the four points keep
        // their previous values.
        if (mScale - 1f > 0.000001f) {
            // Half of the growth of the scaled area on each axis, truncated to int; for example,
            // areaWidth 100 at scale 1.2 gives (120 - 100) / 2 = 10.
            int offWidth = (int) ((mScale * (float) areaWidth - (float) areaWidth) / 2);
            int offHeight = (int) ((mScale * (float) areaHeight - (float) areaHeight) / 2);
            // Centres an item inside its area, for example (100 - 60) / 2 = 20 for a 60-pixel
            // item.
            int changeX = (areaWidth - itemWidth) / 2;
            int changeY = (areaHeight - itemHeight) / 2;
            int sX = startRect.left;
            int sY = startRect.top;
            sX = sX + changeX;
            sY = sY + changeY;
            // Distance between neighbouring areas; the fourth point sits at the centred start rect
            // and the others step left from it.
            int step = gap + areaWidth;
            // Example with left 500, changeX 20, step 110 and offWidth 10: sX is 520 and sLX is
            // 520 - 330 - 20 = 170.
            int sLX = sX - 3 * step - 2 * offWidth;

            if (tag == 0) {
                // Tag 0 scales nothing, so all four points sit on an even row; a tag above 4
                // leaves the points unchanged.
                setStartPoints(sX - 3 * step, sY, sX - 2 * step, sY, sX - step, sY, sX, sY);
            } else if (tag == 1) {
                setStartPoints(sX - 3 * step - offWidth, sY - offHeight, sX - 2 * step, sY, sX - step, sY, sX, sY);
            } else if (tag == 2) {
                // Continuing the example for tag 2: the points get x values 170, 290 (lifted by
                // offHeight), 410 and 520.
                setStartPoints(sLX, sY, sX - 2 * step - offWidth, sY - offHeight, sX - step, sY, sX, sY);
            } else if (tag == 3) {
                setStartPoints(sLX, sY, sX - 2 * step - 2 * offWidth, sY, sX - step - offWidth, sY - offHeight, sX, sY);
            } else if (tag == 4) {
                setStartPoints(sLX, sY, sX - 2 * step - 2 * offWidth, sY, sX - step - 2 * offWidth, sY, sX - offWidth, sY - offHeight);
            }
        } else {
            AppUtil.showToast("scale is error");
        }


    }

    public void setARect(int left, int top, int right, int bottom) {
        if (topRect != null) {
            topRect.set(left, top, right, bottom);
        }
    }

    public void setBRect(int left, int top, int right, int bottom) {
        if (baseRect != null) {
            baseRect.set(left, top, right, bottom);
        }
    }

    public void setCRect(int left, int top, int right, int bottom) {
        if (offsetRect != null) {
            offsetRect.set(left, top, right, bottom);
        }
    }

    public void setFRect(int left, int top, int right, int bottom) {
        if (finalRect != null) {
            finalRect.set(left, top, right, bottom);
        }
    }

    /**
     * The view is reset before it joins the pool; a view passed in twice is queued twice.
     */
    public void setGone(PokerCoinItemView view) {
        if (view != null && cacheList != null) {
            view.reset();
            cacheList.add(view);
        }
    }


    public void setPRect(int left, int top, int right, int bottom) {
        if (bottomRect != null) {
            bottomRect.set(left, top, right, bottom);
        }
    }

    public void setSFRect(int left, int top, int right, int bottom) {
        if (secondFinalRect != null) {
            secondFinalRect.set(left, top, right, bottom);
        }
    }

    public void setSRect(int left, int top, int right, int bottom) {
        if (bottomInnerRect != null) {
            bottomInnerRect.set(left, top, right, bottom);
        }
    }

    /**
     * Must be called, together with setStartRect, before resetStartPoints, because that method
     * reads every one of these values.
     */
    public void setStartInfo(int itemWidth, int itemHeight, int areaWidth, int areaHeight, int gap, int bottomPadding) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.gap = gap;
        this.bottomPadding = bottomPadding;
    }


    public void setStartRect(int left, int top, int right, int bottom) {
        if (startRect != null) {
            startRect.set(left, top, right, bottom);
        }
    }
}
