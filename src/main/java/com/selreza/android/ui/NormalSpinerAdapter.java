/*
 * A spinner adapter for String items that adds nothing beyond the parent's constructor.
 */
package com.selreza.android.ui;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
