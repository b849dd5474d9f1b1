// Stands in for GIFCompressor's (com.otaliastudios.gif) GIFListener.
package com.otaliastudios.gif;

public interface GIFListener {
    void onGIFCompressionProgress(double progress);

    void onGIFCompressionCompleted();

    void onGIFCompressionCanceled();

    void onGIFCompressionFailed(Throwable exception);
}
