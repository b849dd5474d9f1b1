// Stands in for GIFCompressor's (com.otaliastudios.gif) DefaultDataSink: an MP4 file at a path.
package com.otaliastudios.gif.sink;

public class DefaultDataSink implements DataSink {
    private final String mPath;

    public DefaultDataSink(String outputFilePath) {
        mPath = outputFilePath;
    }

    @Override
    public String getPath() {
        return mPath;
    }
}
