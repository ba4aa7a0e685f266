/*
 * Stand-in for the ad service's request, which is not rebuilt here: only the Builder and build()
 * that TorchMainActivity calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
