package com.welbera.insurance.base.util;

import java.io.StringReader;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.xml.XMLSerializer;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * json utils.
 * 
 */
public class JsonUtil {
	// --------------------public
	// ------------------------------------------------
	/**
	 * json -> xml<br>
	 * be the same as xmlSerializer.write(json)
	 */
	public static String json2Xml(String jsonStr) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		JSON json = JSONSerializer.toJSON(jsonStr);
		return xmlSerializer.write(json);
	}

	/**
	 * json -> xml
	 */
	public static String jsonToXml(String jsonStr) {
		// The tree is built under a temporary "root" element, and its first child becomes the
		// document root. With several top-level keys, only the first one's element is kept.
		JSON json = JSONSerializer.toJSON(jsonStr);
		Element root = DocumentHelper.createElement("root");
		iterateJson(json, root);

        // 解决没有根节点xml报错问题
        Document doc = null;
        // An empty JSON object gives no content, so an empty document is returned instead of
        // failing on a missing root.
        if (root.hasContent()) {
            doc = DocumentHelper.createDocument((Element) root.elements().get(0));
        } else {
            doc = DocumentHelper.createDocument();
        }
		return doc.asXML();
	}

	/**
	 * xml -> json<br>
	 * be the same as xmlSerializer.read(xml).toString()
	 */
	public static String xml2Json(String xml) {
		return xml2Json(xml, 0);
	}
	
	public static String xml2Json(String xml, int indentFactor) {
		 XMLSerializer xmlSerializer = new XMLSerializer();
	      JSON json= xmlSerializer.read(xml);
	      return json.toString(indentFactor); 
	}

	public static String xmlToJson(String xml) throws DocumentException {
		return xmlToJson(xml, 0);
	}

	/**
	 * Parsing does not resolve external entities or load external DTDs. A failure to set these
	 * features is rethrown as DocumentException.
	 */
	public static String xmlToJson(String xml, int indentFactor) throws DocumentException {
		// external entities and DTDs are not resolved
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		Document doc = reader.read(new StringReader(xml));
		Element rootElement = doc.getRootElement();
		JSONObject jsonObj = new JSONObject();
		iterateElement(rootElement, jsonObj);
		return jsonObj.toString(indentFactor);

	}

	// --------------------private
	// -----------------------------------------

	private static void iterateJson(JSON json, Element element) {
		// An array repeats its element. Each item becomes a sibling with the same name under the
		// parent, and the placeholder element is then removed. For example,
		// {"a":{"b":[{"x":"1"},{"x":"2"}]}} gives two <b> elements under <a>. A plain item
		// becomes the sibling's text.
		if (json instanceof JSONArray && !(element instanceof Document)) {
			JSONArray jsonArr = (JSONArray) json;
			Element parent = element.getParent();
			String name = element.getName();

			Object item;
			for (int i = 0; i < jsonArr.size(); i++) {
				item = jsonArr.get(i);
				if (item instanceof JSON) {
					iterateJson((JSON) item, parent.addElement(name));
				} else {
					parent.addElement(name).setText(String.valueOf(item));
				}
			}
			parent.remove(element);
		} else if (json instanceof JSONObject) {
			JSONObject jsonObj = (JSONObject) json;
			Object[] names = jsonObj.names().toArray();

			String name;
			Object value;
			for (int i = 0; i < names.length; i++) {
				name = (String) names[i];
				value = jsonObj.get(name);
				if (value instanceof JSON) {
					iterateJson((JSON) value, element.addElement(name));
				} else {
					// strings, numbers and booleans are written as text
					element.addElement(name).setText(String.valueOf(value));
				}
			}
		} else {
			// null (JSONNull) is written as the text "null"
			element.setText(String.valueOf(json));
		}

	}

	/**
	 * A leaf element becomes a name to trimmed-text pair, or its trimmed text in an array of
	 * repeated elements. Attributes are not carried over. An element with children becomes a
	 * nested object under its name.
	 */
	private static void iterateElement(Element element, JSON json) {
		String name = element.getName();
		int size = element.elements().size();
		if (size <= 0 && json instanceof JSONObject) {
			String text = element.getTextTrim();
			((JSONObject) json).put(name, text);
		} else {
			JSONObject jsonObject = null;
			if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) json;
				int index = jsonArray.size() - 1;
				if (index >= 0 && size <= 0) {
					jsonArray.set(index, element.getTextTrim());
				} else if (index >= 0) {
					jsonObject = (JSONObject) jsonArray.get(index);
					processElements(element, jsonObject);
				}
			} else if (json instanceof JSONObject) {
				jsonObject = new JSONObject();
				processElements(element, jsonObject);
				((JSONObject) json).put(name, jsonObject);
			} else {
				throw new RuntimeException("out of logic.");
			}
		}
	}

	private static void processElements(Element element, JSONObject jsonObject) {
		List<?> elementList = element.elements();
		Element childEle;
		String name;
		List<?> elements;
		JSONArray jsonArr;

		for (int i = 0; i < elementList.size(); i++) {
			childEle = (Element) elementList.get(i);
			name = childEle.getName();
			elements = element.elements(name);

			// Child names that occur more than once are collected into one JSONArray under that
			// name. A new object is appended for each occurrence before recursing with the array.
			if (elements.size() > 1) {
				jsonArr = (JSONArray) jsonObject.get(name);
				if (jsonArr == null) {
					jsonArr = new JSONArray();
					jsonObject.put(name, jsonArr);
					// put stores a copy, so the stored array is the one to fill
					jsonArr = (JSONArray) jsonObject.get(name);
				}

				JSONObject jsonObj = new JSONObject();
				jsonArr.add(jsonObj);

				iterateElement(childEle, jsonArr);
			} else {
				iterateElement(childEle, jsonObject);
			}
		}
	}

}
