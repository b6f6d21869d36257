/*
 * Sets up and tears down EGL objects for a SurfaceHolder through the EGL10 API: display, config,
 * context and window surface. initialize goes through the steps in order and calls destroy on the
 * first failure, so whatever was already created is released. destroy unbinds the current context,
 * destroys the surface and context, then terminates the display. It resets each field to its EGL
 * "no" value, so calling it again does nothing. The four fields are the only state shared between
 * the two methods.
 */
package com.eldanex.player;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 渲染线程的 EGL 环境：显示、配置、指定版本的上下文和窗口表面
 */
public class StreamingPlayerEGLHelper {
	/**
	 * EGL attribute key that requests a client API version in eglCreateContext; EGL10 has no
	 * constant for it, so it is declared here.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private EGL10 mEgl;
	private EGLDisplay mDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLContext mContext = EGL10.EGL_NO_CONTEXT;
	private EGLSurface mSurface = EGL10.EGL_NO_SURFACE;

	/** 以 OpenGL ES glEsVersion 建立环境并设为当前，失败时释放已建立的部分 */
	public boolean initialize(SurfaceHolder holder, int glEsVersion) {
		mEgl = (EGL10) EGLContext.getEGL();
		mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// eglInitialize requires the version output array, but its values are not read.
		if (mDisplay == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(mDisplay, new int[2])) {
			destroy();
			return false;
		}
		// Asks for 8 bits each of red, green and blue. Renderable type 4 is the OpenGL ES 2 bit
		// and 1 is the ES 1 bit. A glEsVersion of 2 selects 4 and any other value selects 1.
		int[] attributes = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_RENDERABLE_TYPE, glEsVersion == 2 ? 4 : 1, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// Only the first matching config is taken; zero matches counts as failure.
		if (!mEgl.eglChooseConfig(mDisplay, attributes, configs, 1, count) || count[0] == 0) {
			destroy();
			return false;
		}
		mContext = mEgl.eglCreateContext(mDisplay, configs[0], EGL10.EGL_NO_CONTEXT,
				new int[] { EGL_CONTEXT_CLIENT_VERSION, glEsVersion, EGL10.EGL_NONE });
		// The surface is created even if context creation failed. The check below covers both at
		// once, and destroy frees whichever of them exists.
		mSurface = mEgl.eglCreateWindowSurface(mDisplay, configs[0], holder, null);
		if (mContext == EGL10.EGL_NO_CONTEXT || mSurface == EGL10.EGL_NO_SURFACE
				|| !mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
			destroy();
			return false;
		}
		return true;
	}

	public void destroy() {
		// Returns early if initialize never ran or the display is already terminated.
		if (mEgl == null || mDisplay == EGL10.EGL_NO_DISPLAY) {
			return;
		}
		// Unbinds first so that neither the surface nor the context is current when destroyed.
		mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		if (mSurface != EGL10.EGL_NO_SURFACE) {
			mEgl.eglDestroySurface(mDisplay, mSurface);
			mSurface = EGL10.EGL_NO_SURFACE;
		}
		if (mContext != EGL10.EGL_NO_CONTEXT) {
			mEgl.eglDestroyContext(mDisplay, mContext);
			mContext = EGL10.EGL_NO_CONTEXT;
		}
		mEgl.eglTerminate(mDisplay);
		mDisplay = EGL10.EGL_NO_DISPLAY;
	}
}
