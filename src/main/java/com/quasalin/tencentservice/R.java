package com.quasalin.tencentservice;

public final class R {
    private R() {
    }
}
