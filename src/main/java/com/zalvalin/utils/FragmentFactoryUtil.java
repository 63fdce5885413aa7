/*
 * Creates a fragment by reflection from its fully qualified class name; the class needs a public
 * no-argument constructor.
 */
package com.zalvalin.utils;

import android.support.v4.app.Fragment;

public class FragmentFactoryUtil {

	// 根据类名创建fragment
	public static Fragment getCommonFragment(String fragmentName) {
		try {
			return (Fragment) Class.forName(fragmentName).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(fragmentName, e);
		}
	}
}
