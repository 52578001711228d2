/* Stand-in for ExoPlayer 1 (not served): the codec selector; a is the default one. */
package com.google.a.a;

public interface z {
    z a = new z() {
    };
}
