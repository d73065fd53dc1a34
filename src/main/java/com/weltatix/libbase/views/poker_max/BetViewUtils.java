/*
 * Builds bet-chip bitmaps by drawing a number's decimal digits, each from its own image resource,
 * centred on a background image chosen by chip type and colour. The public getters pass type 1
 * (the _select resource set) or type 2 (the plain set) into composeBetBitmap. That method loads
 * the background through loadBetBackground and each digit through loadBetDigitBitmap. Both loaders
 * branch over four colours, and eight per-colour helpers map a digit from 0 to 9 to its drawable
 * id. Every call decodes and composes a new bitmap, and nothing is cached between calls.
 */
package com.weltatix.libbase.views.poker_max;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.weltatix.libbase.R;

public class BetViewUtils {
    /**
     * @param type  1、bet, 2、small bet
     * @param color 1、blue，2、green，3、yellow, 4、red
     */
    private static Bitmap composeBetBitmap(Context mContext, int type, int color, int value) {
        // Any exception thrown while parsing, decoding or drawing is caught below, its stack trace
        // printed and null returned, so callers get null rather than an exception.
        try {
            String value_str = String.valueOf(value);
            // A negative value returns null here, which keeps a minus sign out of value_str so
            // every character parses below as a single digit; a null context also returns null.
            if (value < 0 || TextUtils.isEmpty(value_str) || mContext == null) return null;
            // For example, value 305 gives value_str "305" and valueArr {3, 0, 5}, one entry per
            // digit in reading order.
            int[] valueArr = new int[value_str.length()];
            for (int i = 0; i < value_str.length(); i++) {
                valueArr[i] = Integer.parseInt(Character.valueOf(value_str.charAt(i)).toString());
            }
            // 加载背景图片
            Bitmap baseImage = loadBetBackground(mContext, type, color);
            // Each digit's bitmap is kept at its digit's index; a digit whose bitmap does not
            // decode leaves a null slot and adds nothing to the total width.
            Bitmap[] digitImageArr = new Bitmap[valueArr.length];
            int digitImageWidth = 0;
            int digitImageHeight = 0;
            // 加载数字图片
            for (int i = 0; i < valueArr.length; i++) {
                int digit = valueArr[i];
                Bitmap digitImage = loadBetDigitBitmap(mContext, type, color, digit);
                if (digitImage != null) {
                    digitImageArr[i] = digitImage;
                    // digitImageWidth becomes the summed width of all loaded digits, which is used
                    // to centre the whole row horizontally.
                    digitImageWidth = digitImageWidth + digitImage.getWidth();
                    // The height is overwritten on each pass, so the last loaded digit's height
                    // decides the vertical offset used for every digit.
                    digitImageHeight = digitImage.getHeight();
                }
            }
            // baseImage is null when type or colour matches no branch in loadBetBackground;
            // getWidth then throws, and the catch returns null.
            int w = baseImage.getWidth();
            int h = baseImage.getHeight();
            // The output has exactly the background's size, so anything drawn past its edges is
            // cut off; ARGB_8888 keeps the transparency of both layers.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            //底图
            canvas.drawBitmap(baseImage, 0, 0, null);
            //加载数字，并居中
            int width = 0;
            // width is the running x offset of the digits already drawn, so each digit starts
            // where the previous one ended.
            for (int i = 0; i < valueArr.length; i++) {
                Bitmap point = digitImageArr[i];
                if (point != null) {
                    // Worked example: background w=100 and three digits 10 px wide give
                    // digitImageWidth 30, so digits start at x 35, 45 and 55; with h=60 and digit
                    // height 20, each sits at y 20. Integer division drops the half pixel of an
                    // odd gap.
                    int startX = (w - digitImageWidth) / 2 + width;
                    int startY = (h - digitImageHeight) / 2;
                    width = width + point.getWidth();
                    canvas.drawBitmap(point, startX, startY, null);
                }
                // Each digit bitmap is recycled once drawn, since its pixels now live in the
                // composed bitmap and it is not read again.
                point.recycle();
            }
            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加载背景
     * @param type  1、bet, 2、small bet
     * @param color 1、blue，2、green，3、yellow, 4、red
     */
    private static Bitmap loadBetBackground(Context context, int type, int color) {
        // Returns null for a null context, a colour below 1, or any type and colour that match no
        // branch below, e.g. type 3 or colour 5.
        Bitmap result = null;
        if (context == null || color < 1) return result;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 1 decodes the resource at full resolution, without downsampling.
        options.inSampleSize = 1;
        // Type 1 uses the _select background set and type 2 the plain set; loadBetDigitBitmap
        // makes the same split, so the background and the digits come from matching sets.
        if (type == 1) {
            if (color == 1) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_blue_select, options);
            } else if (color == 2) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_green_select, options);
            } else if (color == 3) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_yellow_select, options);
            } else if (color == 4) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_red_select, options);
            }
        } else if (type == 2) {
            if (color == 1) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_blue, options);
            } else if (color == 2) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_green, options);
            } else if (color == 3) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_yellow, options);
            } else if (color == 4) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_poker_bet_red, options);
            }
        }
        return result;
    }

    /**
     * 加载数字图片
     * @param type  1、bet, 2、small bet
     * @param color 1、blue，2、green，3、yellow, 4、red
     * @param digit 0~9
     */
    private static Bitmap loadBetDigitBitmap(Context context, int type, int color, int digit) {
        Bitmap result = null;
        // A negative digit returns null here; a digit above 9 reaches the helpers, which return 0
        // instead of a drawable id.
        if (context == null || digit < 0) return result;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Uses the same type and colour branching as loadBetBackground, with each branch handing
        // the digit-to-id mapping to one of the eight helpers.
        if (type == 1) {
            if (color == 1) {
                result = BitmapFactory.decodeResource(context.getResources(), getBlueSelectDigitRes(digit), options);
            } else if (color == 2) {
                result = BitmapFactory.decodeResource(context.getResources(), getGreenSelectDigitRes(digit), options);
            } else if (color == 3) {
                result = BitmapFactory.decodeResource(context.getResources(), getYellowSelectDigitRes(digit), options);
            } else if (color == 4) {
                result = BitmapFactory.decodeResource(context.getResources(), getRedSelectDigitRes(digit), options);
            }
        } else if (type == 2) {
            if (color == 1) {
                result = BitmapFactory.decodeResource(context.getResources(), getBlueDigitRes(digit), options);
            } else if (color == 2) {
                result = BitmapFactory.decodeResource(context.getResources(), getGreenDigitRes(digit), options);
            } else if (color == 3) {
                result = BitmapFactory.decodeResource(context.getResources(), getYellowDigitRes(digit), options);
            } else if (color == 4) {
                result = BitmapFactory.decodeResource(context.getResources(), getRedDigitRes(digit), options);
            }
        }
        return result;
    }
    // 数字图片 - 蓝色
    private static int getBlueDigitRes(int digit) {
        // Maps a digit from 0 to 9 to its blue drawable id in the plain set; any other digit falls
        // through the chain to 0.
        return digit == 0 ? R.drawable.ic_poker_bet_blue_0 :
                digit == 1 ? R.drawable.ic_poker_bet_blue_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_blue_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_blue_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_blue_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_blue_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_blue_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_blue_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_blue_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_blue_9 : 0;
    }
    /**
     * Same mapping as getBlueDigitRes, but for the blue _select set used by type 1.
     */
    private static int getBlueSelectDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_blue_select_0 :
                digit == 1 ? R.drawable.ic_poker_bet_blue_select_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_blue_select_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_blue_select_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_blue_select_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_blue_select_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_blue_select_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_blue_select_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_blue_select_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_blue_select_9 : 0;
    }
    /**
     * Green counterpart of getBlueDigitRes for the plain set, returning 0 outside 0 to 9.
     */
    private static int getGreenDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_green_0 :
                digit == 1 ? R.drawable.ic_poker_bet_green_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_green_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_green_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_green_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_green_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_green_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_green_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_green_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_green_9 : 0;
    }
    /**
     * Green mapping for the _select set used by type 1.
     */
    private static int getGreenSelectDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_green_select_0 :
                digit == 1 ? R.drawable.ic_poker_bet_green_select_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_green_select_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_green_select_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_green_select_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_green_select_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_green_select_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_green_select_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_green_select_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_green_select_9 : 0;
    }
    /**
     * Uses type 1, the _select set. If composition fails, the null bitmap is still wrapped, so the
     * result is null only when context is null.
     */
    public static BitmapDrawable getBetDrawable(Context context, int color, int value) {
        if (context == null) return null;
        Bitmap bitmap = composeBetBitmap(context,1, color, value);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Unlike the drawable getters, this returns the raw composed bitmap, which is null whenever
     * composeBetBitmap fails.
     */
    public static Bitmap getSmallBetBitmap(Context context, int color, int value) {
        return composeBetBitmap(context, 2, color, value);
    }
    /**
     * Same as getBetDrawable, but with type 2, the plain background and digit set.
     */
    public static BitmapDrawable getSmallBetDrawable(Context context, int color, int value) {
        if (context == null) return null;
        Bitmap bitmap = composeBetBitmap(context,2, color, value);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
    /**
     * Yellow mapping for the plain set, returning 0 outside 0 to 9.
     */
    private static int getYellowDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_yellow_0 :
                digit == 1 ? R.drawable.ic_poker_bet_yellow_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_yellow_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_yellow_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_yellow_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_yellow_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_yellow_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_yellow_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_yellow_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_yellow_9 : 0;
    }
    /**
     * Yellow mapping for the _select set used by type 1.
     */
    private static int getYellowSelectDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_yellow_select_0 :
                digit == 1 ? R.drawable.ic_poker_bet_yellow_select_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_yellow_select_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_yellow_select_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_yellow_select_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_yellow_select_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_yellow_select_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_yellow_select_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_yellow_select_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_yellow_select_9 : 0;
    }
    /**
     * Red mapping for the plain set, returning 0 outside 0 to 9.
     */
    private static int getRedDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_red_0 :
                digit == 1 ? R.drawable.ic_poker_bet_red_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_red_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_red_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_red_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_red_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_red_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_red_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_red_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_red_9 : 0;
    }
    /**
     * Red mapping for the _select set used by type 1.
     */
    private static int getRedSelectDigitRes(int digit) {
        return digit == 0 ? R.drawable.ic_poker_bet_red_select_0 :
                digit == 1 ? R.drawable.ic_poker_bet_red_select_1 :
                        digit == 2 ? R.drawable.ic_poker_bet_red_select_2 :
                                digit == 3 ? R.drawable.ic_poker_bet_red_select_3 :
                                        digit == 4 ? R.drawable.ic_poker_bet_red_select_4 :
                                                digit == 5 ? R.drawable.ic_poker_bet_red_select_5 :
                                                        digit == 6 ? R.drawable.ic_poker_bet_red_select_6 :
                                                                digit == 7 ? R.drawable.ic_poker_bet_red_select_7 :
                                                                        digit == 8 ? R.drawable.ic_poker_bet_red_select_8 :
                                                                                digit == 9 ? R.drawable.ic_poker_bet_red_select_9 : 0;
    }
}
