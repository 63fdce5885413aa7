package com.zalvalin.model;

/**
 * Actions a play menu can report, one constant per menu entry.
 */
public enum PlayMenuEventArgs
{
	//menu selected , replay
	ON_SELECT,
	//clsdiff
	ON_CLASSDIF,
	//record
	ON_RECORD,
	//setting
	ON_SETTING
	
}
