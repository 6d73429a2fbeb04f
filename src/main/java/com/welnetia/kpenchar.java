package com.welnetia;

public class kpenchar {

	
	static{
		// A missing library fails class initialization with UnsatisfiedLinkError.
		System.loadLibrary("kpenline");
	}
	
	public native int KPenLineInit(byte[] dirs1);
	public native int KPenLineRecognize(short[] positionArry, int positinCoun, char[] resultArry, int resultLenger, char hzutte1, char Hzutte2);
	public native void KPenLineUnInit();
	
}
