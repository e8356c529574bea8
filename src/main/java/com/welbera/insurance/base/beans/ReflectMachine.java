package com.welbera.insurance.base.beans;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射类包装。将反射相关的方法全部进行全面包装
 * 
 */
public class ReflectMachine
{
	
	public static Class<?> getClass(String className) throws ClassNotFoundException {
		// Classes load from this class's loader with static initialization, not from the thread
		// context loader.
		return getClass(className,ReflectMachine.class.getClassLoader());
	}
	
	public static Class<?> getClass(String className,ClassLoader loader) throws ClassNotFoundException {
		if(loader == null) {
			loader = ReflectMachine.class.getClassLoader();
		}
		return Class.forName(className, true, loader);
	}
	
	public static Object getInstance(String className,Object ... params) throws ClassNotFoundException, SecurityException, IllegalArgumentException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Class<?> clazz = getClass(className);
		return getInstance(clazz,params);
	}
	
	/**
	 * Constructor parameter types are taken from the arguments' runtime classes, so a null
	 * argument throws NullPointerException, and a constructor declared with a supertype or
	 * primitive such as int is not found. For example, passing Integer 5 looks for (Integer), not
	 * (int).
	 */
	public static Object getInstance(Class<?> clazz,Object ... parameters) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Class<?>[] paramTypes = null;
		
		Object[] params = null;
		
		if(parameters != null)
		{
			params = getArguments(parameters);
			
			paramTypes = new Class[params.length];
			
			for(int i=0;i<params.length;i++)
			{
				paramTypes[i] = params[i].getClass();
			}
		}
		
		// A null parameter-type array selects the public no-argument constructor.
		Constructor<?> constructor = clazz.getConstructor(paramTypes);
		
		return constructor.newInstance(params);
	}
	
	/**
	 * 根据类名，查找全名为className的类中名为methodName的方法，可以设置为方法设置的参数为parameters。
	 * @param className 类名。
	 * @param methodName 方法名。
	 * @param params 参数为parameters。
	 * @return 方法实例。
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(String className,String methodName,Object ... params) throws ClassNotFoundException, SecurityException, NoSuchMethodException {
		Class<?> clazz = getClass(className);
		return getMethod(clazz,methodName,params);
	}
	
	/**
	 * 根据类Class，查找类中名为methodName的方法，可以设置为方法设置的参数为parameters。
	 * @param clazz 类。
	 * @param methodName 方法名称。
	 * @param parameters 参数为parameters。
	 * @return 方法实例。
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(Class<?> clazz,String methodName,Object ... parameters) throws ClassNotFoundException, SecurityException, NoSuchMethodException {
		Class<?>[] paramTypes = null;
		
		Object[] params = null;
		
		if(parameters != null)
		{
			params = getArguments(parameters);
			
			paramTypes = new Class[params.length];
			
			for(int i=0;i<params.length;i++)
			{
				// Runtime classes must exactly match the declared parameter types, as with
				// constructors; only public methods, including inherited ones, are found.
				paramTypes[i] = params[i].getClass();
			}
		}
		
		return getMethod(clazz,methodName,paramTypes);
	}
	
	/**
	 * 根据类Class，查找类中名为methodName的方法，可以设置为方法设置的参数是parameterTypes。
	 * @param clazz 类。
	 * @param methodName 方法名称。
	 * @param parameterTypes 参数是parameterTypes。
	 * @return 方法实例。
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(Class<?> clazz, String methodName, Class<?> ... parameterTypes) throws SecurityException, NoSuchMethodException {
		return clazz.getMethod(methodName, parameterTypes);
	}
	
	/**
	 * 根据类名，调用此类中无参构造方法后，得到的实例中的methodName方法（方法参数为parameters）。
	 * @param className 类名。
	 * @param methodName 方法名。
	 * @param params 参数为parameter。
	 * @return 被调用方法返回值。
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object invoke(String className,String methodName,Object ... params) throws SecurityException, IllegalArgumentException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> clazz = getClass(className);
		// The no-argument constructor is used, so the params go only to the method, never to the
		// constructor.
		Object instance = clazz.newInstance();
		Method method = getMethod(clazz,methodName,params);
		return invoke(instance,method,params);
	}
	
	/**
	 * 根据类Class，调用此类的无参构造方法，得到实例，并调用此实例中的methodName方法（方法参数为parameters）。
	 * @param clazz 类。
	 * @param methodName 方法名。
	 * @param params 参数为parameter。
	 * @return 被调用方法返回值。
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object invoke(Class<?> clazz,String methodName, Object ... params) throws SecurityException, IllegalArgumentException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Object instance = clazz.newInstance();
		Method method = getMethod(clazz,methodName,params);
		return invoke(instance,method,params);
	}
	
	/**
	 * 调用指定类的instance实例的methodName方法（方法参数为parameters）。
	 * @param instance 类实例。
	 * @param methodName 方法名。
	 * @param params 参数为parameter。
	 * @return 被调用方法返回值。
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws SecurityException 
	 * @throws ClassNotFoundException 
	 * @throws NoSuchMethodException 
	 */
	public static Object invoke(Object instance,String methodName,Object ... params) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, ClassNotFoundException, NoSuchMethodException
	{
		Method method = getMethod(instance.getClass(),methodName,params);
		return invoke(instance,method,getArguments(params));
	}
	
	/**
	 * 调用指定类的instance实例的method方法（方法参数为parameters）。
	 * @param instance 类实例。
	 * @param method 方法。
	 * @param params 参数为parameter。
	 * @return 被调用方法返回值。
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object invoke(Object instance,Method method,Object ... params) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		// A single Object[] argument is unpacked into the full argument list, so a method whose
		// only parameter is Object[] cannot be passed that array directly.
		return method.invoke(instance, getArguments(params));
	}
	
	/**
	 * 对传入的参数数组参数进行处理。若参数是一个数组，则自动解包。例如 new Object[]{new Object[]}-->new Object[]
	 * @param objects 对象数组。
	 * @return 数组本身或数组包含的数组本身。
	 */
	private static Object[] getArguments(Object[] objects)
	{
		// Only a one-element array holding an Object[] is unpacked, so new Object[]{new
		// Object[]{a,b}} becomes {a,b}; a String[] is also unpacked because it is an Object[].
		if(objects != null && objects.length == 1)
		{
			if(objects[0] instanceof Object[])
			{
				return (Object[])objects[0];
			}
		}
		
		return objects;
	}
	
}
