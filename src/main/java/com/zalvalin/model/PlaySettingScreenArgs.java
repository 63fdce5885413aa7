/*
 * Three screen setting values, AUTO, SIXTEEN_NINE and FOUR_THREE, carrying no data.
 */
package com.zalvalin.model;

/**
 * screen info
 */
public enum PlaySettingScreenArgs
{
	AUTO,
	SIXTEEN_NINE,
	FOUR_THREE
	
}
