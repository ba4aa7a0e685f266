/*
 * Stand-in for the ad service's banner size, which is not rebuilt here: only BANNER, which
 * TorchMainActivity uses.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
