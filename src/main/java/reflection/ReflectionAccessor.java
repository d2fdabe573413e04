package reflection;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

/**
 * Reflect against the Java runtime to overcome the Java language restriction
 */
public abstract class ReflectionAccessor {
	/**
	 * Chosen once at class load; runtimes before 9 use a plain accessor, later ones the
	 * Unsafe-based one.
	 */
	private static final ReflectionAccessor instance =
			JavaVersion.getMajorJavaVersion() < 9 ? new PreJava9ReflectionAccessor() :new UnsafeReflectionAccessor();

	/** Returns a reflection object on the runtime environment, never null */
	public static ReflectionAccessor getInstance() {
		return instance;
	}

	/**
	 * Makes the given member accessible.
	 */
	public abstract void makeAccessible(AccessibleObject ao);
}
