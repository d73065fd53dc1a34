// Stand-in for Agora's IVideoFrameConsumer: where a custom source pushes its frames.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
