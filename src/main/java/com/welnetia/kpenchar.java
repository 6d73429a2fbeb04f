/*
 * Loads native library kpenline at class initialization and declares native init, recognize and
 * uninit methods, recognizing from short points.
 */
package com.welnetia;

public class kpenchar {

	
	static{
		System.loadLibrary("kpenline");
	}
	
	public native int KPenLineInit(byte[] dirs);
	public native int KPenLineRecognize(short[] points, int length, char[] result, int resultLength, char orientation, char deletion);
	public native void KPenLineUnInit();
	
}
