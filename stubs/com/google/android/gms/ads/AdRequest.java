/*
 * Stand-in for outside ads SDK code that cannot be had.
 * An empty ad request, made through its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
