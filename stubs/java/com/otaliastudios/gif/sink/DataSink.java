// Stands in for GIFCompressor's (com.otaliastudios.gif) DataSink: where the MP4 is written.
package com.otaliastudios.gif.sink;

public interface DataSink {
    String getPath();
}
