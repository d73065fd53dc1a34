/*
 * Carries one public index, curIndex, which stays 0 until assigned because no constructor sets it.
 */
package com.synenix.xy.bean.events;

public class FaceBeautyFilterEvent {
    public int curIndex;
}
