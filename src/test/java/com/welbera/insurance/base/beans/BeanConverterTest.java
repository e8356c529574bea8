package com.welbera.insurance.base.beans;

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
		conversion.getDirect().put("name", () -> "fullName");
		conversion.getDirect().put("alias", () -> "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", 7);
		map.put("fullName", "Ann");
		map.put("name", "ignored");
		map.put("alias", "dropped");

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

		Person copy = (Person) BeanConverter.mapBean(Person.class, (Object) source);
		assertEquals(3, copy.getId());
		assertEquals("Bob", copy.getName());

		BeanConversion conversion = new BeanConversion();
		conversion.getDirect().put("alias", () -> "name");
		Person target = new Person();
		assertSame(target, BeanConverter.mapBean(target, source, conversion.getDirect()));
		assertEquals("Bob", target.getAlias());
	}
}
