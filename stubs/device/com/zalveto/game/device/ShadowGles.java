// Device stand-in (no GPU here): OpenGL ES 2.0 answers that let libGDX build its shaders and
// textures. Registered in robolectric.properties; every other GLES20 call stays a no-op.
package com.zalveto.game.device;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGles {
    private static final AtomicInteger ids = new AtomicInteger(1);

    @Implementation
    protected static int glCreateShader(int type) {
        return ids.getAndIncrement();
    }

    @Implementation
    protected static int glCreateProgram() {
        return ids.getAndIncrement();
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) textures[offset + i] = ids.getAndIncrement();
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Reports compile success for every shader and 0 for any other query, unlike real GLES20,
        // which reports each shader's actual state.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? Device.GL_VERSION : "";
    }
}
