/*
 * A two-argument callback with no result, run for its effects.
 */
package com.quasalin.data;

public interface Action2<A, B> {
    void run(A a, B b);
}
