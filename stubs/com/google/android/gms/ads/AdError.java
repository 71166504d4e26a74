// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no registry
// here serves: just the members this project calls, with no ad server behind them.
package com.google.android.gms.ads;

/** Why an ad failed. */
public class AdError {
}
