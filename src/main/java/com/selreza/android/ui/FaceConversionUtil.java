package com.selreza.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns expression codes in text into pictures. A code is "|(|n|)|" with n from 1 to 100 and is
 * shown as drawable emoji_n; any other text, including codes with an unknown n, stays as it is.
 */
public class FaceConversionUtil {

	private static final Pattern FACE_PATTERN = Pattern.compile("\\|\\(\\|(\\d{1,3})\\|\\)\\|");
	private static final int FACE_COUNT = 100;

	private static FaceConversionUtil mFaceConversionUtil;

	private FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * Returns text with every known code covered by an ImageSpan of its picture.
	 */
	public SpannableString getExpressionString(Context context, String text) {
		SpannableString spannableString = new SpannableString(text);
		Matcher matcher = FACE_PATTERN.matcher(text);
		while (matcher.find()) {
			int resId = getFaceResId(context, matcher.group(1));
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Drawable id of emoji_n, or 0 when n is outside 1..100.
	 */
	private int getFaceResId(Context context, String number) {
		int n = Integer.parseInt(number);
		if (n < 1 || n > FACE_COUNT) {
			return 0;
		}
		return context.getResources().getIdentifier("emoji_" + n, "drawable", context.getPackageName());
	}
}
