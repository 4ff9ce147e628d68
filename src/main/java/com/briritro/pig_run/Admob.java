/*
 * Banner ad listener that keeps the given context and overrides no callbacks.
 */
package com.briritro.pig_run;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class Admob extends AdListener {

	private Context mContext;

	public Admob(Context context) {
		this.mContext = context;
	}
}
