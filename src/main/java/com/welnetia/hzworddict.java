package com.welnetia;

public class hzworddict{
    
		
        static {
			// Loaded at class initialization, before any native method here can run.
			System.loadLibrary("kpenhzword");
		}

	public native int KpenhzwordAsso(char[] candicate, char[] src, int pinyinNum);
	
	public native int KpenhzwordInit(byte[] bytes);
	
	public native void KpenhzwordDone();
}
