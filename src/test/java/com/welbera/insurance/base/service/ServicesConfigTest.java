/*
 * Tests that loadService files each configured service into the map for its mode, and that
 * clearService empties all four maps.
 */
package com.welbera.insurance.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServicesConfigTest {

	@Test
	public void loadsServicesIntoTheirModeMaps() throws Exception {
		ServicesConfig config = new ServicesConfig();
		config.loadService();

		// S001 is listed under both init and doGet as two beans with their own mode values.
		ServiceBean query = config.getInitServices().get("S001");
		assertEquals("init", query.getMode());
		assertEquals("query", config.getDoGetServices().get("S001").getServiceName());
		assertEquals("query", query.getServiceName());
		assertEquals("com.example.QueryService", query.getClassName());
		assertEquals("find", query.getMethodName());
		assertEquals("spring", query.getObjectFactory());
		assertEquals("doGet", config.getDoGetServices().get("S001").getMode());
		assertEquals("socket", config.getSocketServices().get("S002").getMode());
		assertEquals("/post", config.getDoPostServices().get("S003").getDispatchUrl());
		// The doGet map holds only S001.
		assertEquals(1, config.getDoGetServices().size());

		config.clearService();
		assertTrue(config.getInitServices().isEmpty());
		assertTrue(config.getSocketServices().isEmpty());
		assertTrue(config.getDoGetServices().isEmpty());
		assertTrue(config.getDoPostServices().isEmpty());
	}
}
