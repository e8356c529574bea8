/*
 * Exercises JDomUtil end to end: it parses documents from a string, a file, the class path and the
 * working directory, adds elements and attributes, and writes compact or pretty XML to strings and
 * files. The written files are then parsed back to check the content survives.
 */
package com.welbera.insurance.base.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDomUtilTest {

	/**
	 * Unlike the JSON test, this prefix has no trailing newline, because the assertions strip or
	 * normalize CRLF separators before comparing.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Each test gets a fresh directory, removed afterwards, for the files it writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildsEditsAndOutputsToString() throws Exception {
		Document document = JDomUtil.buildXmlDocByXmlString("<root/>");
		Element child = JDomUtil.addElement(document.getRootElement(), "child", "text");
		JDomUtil.addAttribute(child, "id", "1");
		// With null as the third argument, the attribute is still written as kind="plain".
		JDomUtil.addAttribute(child, "kind", null, "plain");
		JDomUtil.addElement(document.getRootElement(), "empty");

		assertEquals(DECLARATION + "<root><child id=\"1\" kind=\"plain\">text</child><empty /></root>",
				JDomUtil.outputXmlDocStringCompact(document, "UTF-8").replace("\r\n", ""));
		assertEquals(DECLARATION + "\n<root>\n  <child id=\"1\" kind=\"plain\">text</child>\n  <empty />\n</root>",
				JDomUtil.outputXmlDocStringPretty(document, "UTF-8").replace("\r\n", "\n").trim());
	}

	@Test
	public void writesFilesAndReadsThemBack() throws Exception {
		Document document = JDomUtil.buildXmlDocByXmlString("<root><a>1</a></root>");
		File compact = new File(folder.getRoot(), "compact.xml");
		File pretty = new File(folder.getRoot(), "pretty.xml");
		JDomUtil.outputXmlDocCompact(document, compact.getPath(), "UTF-8");
		JDomUtil.outputXmlDocPretty(document, pretty.getPath(), "UTF-8");

		assertEquals("1", JDomUtil.buildXmlDocByFile(compact).getRootElement().getChildText("a"));
		assertEquals("1", JDomUtil.buildXmlDocByFile(pretty).getRootElement().getChildText("a"));
		// Reading a file that does not exist yields null rather than throwing.
		assertNull(JDomUtil.buildXmlDocByFile(new File(folder.getRoot(), "missing.xml")));
	}

	@Test
	public void buildsFromClassPathAndUserDir() throws Exception {
		Document document = JDomUtil.buildXmlDocByClsPth("services-config.xml");
		assertEquals(3, document.getRootElement().getChildren("service").size());
		// This path is resolved against the working directory, so the test must run from the
		// project root; both sources hold three service elements.
		document = JDomUtil.buildXmlDocByUsrDir("/src/test/resources/services-config.xml");
		assertEquals(3, document.getRootElement().getChildren("service").size());
	}
}
