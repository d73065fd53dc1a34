package com.synenix.xy.bean;

/**
 * 推荐主播信息.
 */
public class RecommendHostBean {
}
