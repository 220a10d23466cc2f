package com.talnovia.cdfpsk;

public final class R {
    private R() {}
}
