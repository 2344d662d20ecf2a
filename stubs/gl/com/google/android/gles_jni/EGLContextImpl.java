/*
 * Stand-in for the phone's OpenGL ES driver context, on the test classpath only (Robolectric):
 * EGL10's constants build one, and the real class starts a native GL binding that the JVM lacks.
 * It holds no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
