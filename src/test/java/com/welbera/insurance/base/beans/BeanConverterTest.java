/*
 * Tests BeanConverter.mapBean in three ways: filling a new bean from a map through a conversion
 * table, copying a bean into a new instance or into a given target, and handling array properties
 * and getter-only properties. The conversion table maps a target property name to a supplier of
 * the key to read instead.
 */
package com.welbera.insurance.base.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BeanConverterTest {

	@Test
	public void fillsNewBeanFromMapThroughConversionTable() throws Exception {
		BeanConversion conversion = new BeanConversion();
		// The name property is read from the fullName key, so the map entry under name itself is
		// ignored.
		conversion.getDirect().put("name", () -> "fullName");
		// An empty key leaves alias unset, so the entry stored under alias never reaches the bean.
		conversion.getDirect().put("alias", () -> "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", 7);
		map.put("fullName", "Ann");
		map.put("name", "ignored");
		map.put("alias", "dropped");

		// Property id receives the Integer 7 from the map into its int setter.
		Person person = (Person) BeanConverter.mapBean(Person.class, map, conversion.getDirect());

		assertEquals(7, person.getId());
		assertEquals("Ann", person.getName());
		assertNull(person.getAlias());
	}

	@Test
	public void copiesBeanIntoNewInstanceAndIntoGivenTarget() throws Exception {
		Person source = new Person();
		source.setId(3);
		source.setName("Bob");

		// The cast to Object selects the bean-to-bean overload rather than the map one.
		Person copy = (Person) BeanConverter.mapBean(Person.class, (Object) source);
		assertEquals(3, copy.getId());
		assertEquals("Bob", copy.getName());

		BeanConversion conversion = new BeanConversion();
		// alias is filled from the source's name, while id and name are still copied under their
		// own names.
		conversion.getDirect().put("alias", () -> "name");
		Person target = new Person();
		// With a target instance instead of a class, mapBean fills that instance and returns it.
		assertSame(target, BeanConverter.mapBean(target, source, conversion.getDirect()));
		assertEquals("Bob", target.getAlias());
		assertEquals("Bob", target.getName());
		assertEquals(3, target.getId());
	}

	@Test
	public void setsArraysOnNestedBeanAndSkipsReadOnlyProperties() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tags", new String[] { "a", "b" });
		// kind has only a getter in Tagged, so this entry is skipped without error.
		map.put("kind", "ignored");

		Tagged tagged = (Tagged) BeanConverter.mapBean(Tagged.class, map);
		assertArrayEquals(new String[] { "a", "b" }, tagged.getTags());

		// Copying from a bean reads getKind too, and the missing setter must not stop the array
		// from being copied.
		Tagged copy = (Tagged) BeanConverter.mapBean(Tagged.class, (Object) tagged);
		assertArrayEquals(new String[] { "a", "b" }, copy.getTags());
	}

	/**
	 * Test bean with an array property and a read-only property.
	 */
	public static class Tagged {

		private String[] tags;

		public String[] getTags() {
			return tags;
		}

		public void setTags(String[] tags) {
			this.tags = tags;
		}

		public String getKind() {
			return "tagged";
		}
	}
}
