// Stand-in for Agora's AgoraTextureView: a TextureView for remote frames; with no media it shows nothing.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import io.agora.rtc.gl.EglBase;

public class AgoraTextureView extends TextureView {
    private EglBase.Context eglContext;
    private MediaIO.BufferType bufferType = MediaIO.BufferType.BYTE_ARRAY;
    private MediaIO.PixelFormat pixelFormat = MediaIO.PixelFormat.I420;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the shared context; Agora's AgoraTextureView sets up its EGL renderer with it,
     * so in this stub nothing is ever drawn.
     */
    public void init(EglBase.Context sharedContext) {
        eglContext = sharedContext;
    }

    public MediaIO.BufferType getBufferType() {
        return bufferType;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public MediaIO.PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}
