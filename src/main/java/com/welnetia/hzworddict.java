/*
 * Loads native library kpenhzword at class initialization and declares native KpenhzwordInit,
 * KpenhzwordAsso and KpenhzwordDone.
 */
package com.welnetia;

public class hzworddict{
    
		
        static {
			System.loadLibrary("kpenhzword");
		}

	public native int KpenhzwordAsso(char[] word, char[] result, int resultLength);
	
	public native int KpenhzwordInit(byte[] bytes);
	
	public native void KpenhzwordDone();
}
