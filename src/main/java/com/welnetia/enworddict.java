package com.welnetia;

public class enworddict {
	
	static {
		// Loaded at class initialization; the native methods cannot run without it.
		System.loadLibrary("kpenworddict");
	}

	public native int KpenworddictSelect(byte[] words, byte[] words2,
			byte[] englishDict);

	public native int KpenworddictFind(byte[] KPenSpellIn, byte[] allDict,
			byte[] allDA, byte[] IndexDict, int temp);
}
