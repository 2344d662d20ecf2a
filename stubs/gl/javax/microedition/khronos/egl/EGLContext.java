/*
 * Stand-in for the phone's OpenGL ES driver, on the test classpath only (Robolectric): the real
 * class reaches native code that the JVM lacks. getEGL() gives an EGL10 that initializes and
 * reports one OpenGL ES 2 config, so libGDX picks its GL20 view; it renders nothing.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("eglChooseConfig")) {
						((int[]) args[4])[0] = 1;
						return true;
					}
					if (method.getReturnType() == boolean.class) {
						// Other boolean calls fail here, unlike a working driver; only these two
						// succeed.
						return method.getName().equals("eglInitialize") || method.getName().equals("eglTerminate");
					}
					return method.getReturnType() == int.class ? (Object) 0 : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
