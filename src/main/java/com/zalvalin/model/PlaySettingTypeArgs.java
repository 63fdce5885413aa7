package com.zalvalin.model;

//class mean
public enum PlaySettingTypeArgs
{
	/**
	 * Declared order sets ordinal(), so keep it wherever ordinals are stored or compared.
	 */
	EASY,
	HIGH,
	SURPASS

}
