/*
 * Parses XML into JDOM documents from a working-directory path, a file, a classpath resource, a
 * stream or a string, all through newSAXBuilder, which turns off external entities and external
 * DTD loading. Writes documents to a file or a String in compact or pretty layout with a chosen
 * encoding, and adds child elements or attributes.
 */
package com.welbera.insurance.base.util.xml;

import com.welbera.insurance.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * jdom util.
 * 
 */
public class JDomUtil {
	/**
	 * build jdom document from user directory.
	 */
	public static Document buildXmlDocByUsrDir(String path) throws JDOMException, IOException {
		String dirPath = System.getProperty("user.dir");
		// The path is appended to the directory as is, so it needs a leading separator, such as
		// "/conf/a.xml".
		File file = new File(dirPath + path);
		return buildXmlDocByFile(file);
	}

	public static Document buildXmlDocByFile(File file) throws JDOMException, IOException {
		Document document = null;
		// When FileUtil.isFile rejects the file, null is returned and nothing is parsed.
		if (FileUtil.isFile(file)) {
			document = newSAXBuilder().build(file);
		}
		return document;
	}

	/**
	 * closes the stream.
	 * 
	 * @return document
	 */
	public static Document buildXmlDocByClsPth(String path) throws JDOMException, IOException {
		// Class loader resource names are taken without a leading slash, such as "conf/a.xml".
		InputStream in = JDomUtil.class.getClassLoader().getResourceAsStream(path);
		return buildXmlDocByInStream(in);
	}

	/**
	 * closes the stream.
	 * 
	 * @return document
	 */
	public static Document buildXmlDocByInStream(InputStream in) throws JDOMException, IOException {
		Document document = null;
		// The finally block closes the stream whether parsing succeeds or throws, so callers must
		// not use it afterwards.
		try {
			document = newSAXBuilder().build(in);
		} finally {
			if (in != null) {
				in.close();
				in = null;
			}
		}
		return document;
	}

	public static Document buildXmlDocByXmlString(String xml) throws JDOMException, IOException {
		StringReader sr = new StringReader(xml);
		Document document = newSAXBuilder().build(sr);
		return document;
	}

	/**
	 * @see Format#getCompactFormat, Format#getPrettyFormat()
	 */
	public static void outputXmlDocCompact(Document document, String path, String encoding) throws IOException {
		Format format = Format.getCompactFormat();
		format.setEncoding(encoding);
		outputXmlDoc(document, format, path);
	}

	public static void outputXmlDocPretty(Document document, String path, String encoding) throws IOException {
		Format format = Format.getPrettyFormat();
		format.setEncoding(encoding);
		outputXmlDoc(document, format, path);
	}

	public static void outputXmlDoc(Document document, Format format, String path) throws IOException {
		XMLOutputter outputer = null;
		FileOutputStream out = null;
		try {
			// FileOutputStream creates the file or truncates an existing one before the document
			// is written.
			out = new FileOutputStream(path);
			outputer = new XMLOutputter(format);
			outputer.output(document, out);
		} finally {
			if (out != null) {
				out.close();
				out = null;
			}
		}

	}

	public static String outputXmlDocStringCompact(Document document, String encoding) {
		Format format = Format.getCompactFormat();
		format.setEncoding(encoding);
		return outputXmlDocString(document, format);
	}

	public static String outputXmlDocStringPretty(Document document, String encoding) {
		Format format = Format.getPrettyFormat();
		format.setEncoding(encoding);
		return outputXmlDocString(document, format);
	}

	public static String outputXmlDocString(Document document, Format format) {
		XMLOutputter outputer = new XMLOutputter(format);
		// The result is a String, so the format's encoding only shows up in the XML declaration.
		return outputer.outputString(document);
	}

	public static Element addElement(Element element, String name) {
		return addElement(element, name, null);
	}

	public static Element addElement(Element element, String name, String text) {
		Element newElement = new Element(name);
		// With null text, the new child is left empty.
		if (text != null) {
			newElement.setText(text);
		}
		element.addContent(newElement);
		return newElement;
	}

	public static Element addAttribute(Element element, String name, String value) {
		return addAttribute(element, name, value, null);
	}

	public static Element addAttribute(Element element, String name, String value, String defaultValue) {
		// A null value falls back to the default, itself "" when null, so addAttribute(e, "id",
		// null) sets id="". The element is returned.
		defaultValue = defaultValue == null ? "" : defaultValue;
		value = value == null ? defaultValue : value;
		return element.setAttribute(name, value);
	}

	// builder that does not resolve external entities or DTDs
	private static SAXBuilder newSAXBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

}
