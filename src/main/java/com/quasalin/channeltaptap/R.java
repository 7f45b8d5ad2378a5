package com.quasalin.channeltaptap;

public final class R {
	private R() {
	}
}
