/*
 * Tests ReflectMachine: creating instances from a class name with constructor arguments, invoking
 * methods by name on a class name or an object, and invoking a looked-up Method.
 */
package com.welbera.insurance.base.beans;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class ReflectMachineTest {

	@Test
	public void createsInstancesAndInvokesMethodsByName() throws Exception {
		// Calls StringBuilder(String), which starts the builder with "ab".
		Object builder = ReflectMachine.getInstance("java.lang.StringBuilder", "ab");
		assertEquals("ab", builder.toString());

		// With a class name, a fresh no-argument instance is created first, so the returned
		// builder holds only "x".
		assertEquals("x", ReflectMachine.invoke("java.lang.StringBuilder", "append", "x").toString());

		ReflectMachine.invoke(builder, "append", "c");
		Method length = ReflectMachine.getMethod(StringBuilder.class, "length");
		// "ab" plus "c" gives a length of 3.
		assertEquals(3, ReflectMachine.invoke(builder, length));
	}

	@Test(expected = NoSuchMethodException.class)
	public void constructorIsLookedUpByRuntimeClassesNotPrimitives() throws Exception {
		// StringBuilder(int) exists, but Integer 5 asks for StringBuilder(Integer)
		ReflectMachine.getInstance(StringBuilder.class, 5);
	}
}
