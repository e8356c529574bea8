package com.welbera.insurance.base.util.xml;

import java.io.IOException;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * dom4j util.
 * 
 */
public class XmlUtil {
	/**
	 * read dom4j document from class path, closes the stream.
	 * 
	 * @return document
	 */
	public static Document readXmlDocByClsPth(String path) throws DocumentException, IOException {
		// The path is taken from the class path root, without a leading slash, as
		// ClassLoader.getResourceAsStream expects.
		InputStream in = XmlUtil.class.getClassLoader().getResourceAsStream(path);
		try {
			return new SAXReader().read(in);
		} finally {
			// in is null when no such resource exists, so close is guarded.
			if (in != null) {
				in.close();
			}
		}
	}
}
