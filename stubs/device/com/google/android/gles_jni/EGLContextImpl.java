// Device stand-in (no GPU here): EGL10.EGL_NO_CONTEXT is built from this class; the real one
// starts native GL, which the JVM does not have.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
