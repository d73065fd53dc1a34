// Stand-in for Agora's MediaIO: the pixel formats and buffer types of custom video frames.
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum PixelFormat {
        I420(1), NV21(3);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum BufferType {
        BYTE_ARRAY(1);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
