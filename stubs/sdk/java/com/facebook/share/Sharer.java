// Stands in for the Facebook SDK's Sharer: the type of a share's result.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
