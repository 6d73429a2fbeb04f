/*
 * Loads native library kpenworddict at class initialization and declares its KpenworddictSelect
 * and KpenworddictFind native methods.
 */
package com.welnetia;

public class enworddict {
	
	static {
		System.loadLibrary("kpenworddict");
	}

	public native int KpenworddictSelect(byte[] sysDict, byte[] userDict,
			byte[] word);

	public native int KpenworddictFind(byte[] sysDict, byte[] userDict,
			byte[] word, byte[] result, int resultLength);
}
