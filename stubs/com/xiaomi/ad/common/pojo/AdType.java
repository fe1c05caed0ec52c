// Plain stand-in for the Mimo ad SDK (not served, and an ad service): the kinds of ad.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_REWARDED_VIDEO
}
