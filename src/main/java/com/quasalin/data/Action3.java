/*
 * A three-argument callback with no result, run for its effects.
 */
package com.quasalin.data;

public interface Action3<A, B, C> {
    void run(A a, B b, C c);
}
