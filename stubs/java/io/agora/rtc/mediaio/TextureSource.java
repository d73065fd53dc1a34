// Stand-in for Agora's TextureSource: keeps the engine's frame consumer and maps the engine's calls to the capturer callbacks.
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;

import java.lang.ref.WeakReference;

public abstract class TextureSource implements IVideoSource {
    protected WeakReference<IVideoFrameConsumer> mConsumer = new WeakReference<>(null);
    protected int mPixelFormat = MediaIO.PixelFormat.I420.intValue();
    private final EglBase.Context eglContext;

    /**
     * Width and height are ignored here; Agora's TextureSource uses them to size the
     * SurfaceTexture it creates, and this stub creates none.
     */
    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        eglContext = sharedContext;
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        mConsumer = new WeakReference<>(null);
        onCapturerClosed();
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();
}
