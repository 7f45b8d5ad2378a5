// Stand-in for the TapTap SDK's TapTapException (not the real SDK).
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
}
