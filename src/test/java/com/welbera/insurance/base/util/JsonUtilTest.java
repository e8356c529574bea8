/*
 * Checks JsonUtil's two pairs of JSON/XML converters, json2Xml with xml2Json and jsonToXml with
 * xmlToJson, against exact expected strings, including a round trip through both directions.
 */
package com.welbera.insurance.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonUtilTest {

	/**
	 * Every jsonToXml result starts with this prefix, newline included.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	/**
	 * Same data as XML below: the array under b becomes two sibling b elements.
	 */
	private static final String JSON = "{\"a\":{\"b\":[{\"x\":\"1\"},{\"x\":\"2\"}],\"c\":\"3\"}}";
	private static final String XML = "<a><b><x>1</x></b><b><x>2</x></b><c>3</c></a>";

	@Test
	public void convertsWithXmlSerializer() {
		String xml = JsonUtil.json2Xml("{\"name\":\"Ann\",\"age\":3}");
		assertTrue(xml, xml.contains("<name type=\"string\">Ann</name>"));
		assertTrue(xml, xml.contains("<age type=\"number\">3</age>"));
		// The root element o is dropped from the JSON, and 3 comes back as the string "3".
		assertEquals("{\"name\":\"Ann\",\"age\":\"3\"}", JsonUtil.xml2Json("<o><name>Ann</name><age>3</age></o>"));
	}

	@Test
	public void convertsRepeatedElementsBothWays() throws Exception {
		assertEquals(DECLARATION + XML, JsonUtil.jsonToXml(JSON));
		assertEquals(JSON, JsonUtil.xmlToJson(XML));
		// XML to JSON and back reproduces the original document.
		assertEquals(DECLARATION + XML, JsonUtil.jsonToXml(JsonUtil.xmlToJson(XML)));
	}

	@Test
	public void convertsPlainValuesAndRepeatedLeaves() throws Exception {
		assertEquals(DECLARATION + "<a><n>1</n><t>true</t><z>null</z><s>x</s><s>2</s></a>",
				JsonUtil.jsonToXml("{\"a\":{\"n\":1,\"t\":true,\"z\":null,\"s\":[\"x\",2]}}"));
		// Reading back, the two s siblings become an array, and 2 becomes the string "2".
		assertEquals("{\"a\":{\"s\":[\"x\",\"2\"]}}", JsonUtil.xmlToJson("<a><s>x</s><s>2</s></a>"));
	}

	@Test
	public void emptyObjectGivesDocumentWithoutRoot() {
		assertEquals(DECLARATION, JsonUtil.jsonToXml("{}"));
	}
}
