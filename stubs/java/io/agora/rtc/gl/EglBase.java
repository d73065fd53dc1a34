// Stand-in for Agora's EglBase: the shared EGL context type the video classes pass around.
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
