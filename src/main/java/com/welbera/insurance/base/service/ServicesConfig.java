/*
 * Reads service definitions from services-config.xml on the classpath and indexes them by service
 * code in four maps, one per mode: init, socket, doGet and doPost. loadService clears all four
 * maps and then refills them, so calling it again replaces the earlier contents. The getters
 * return the live maps, so callers see each reload. A service listing several modes separated by
 * "|" is entered into each matching map.
 */
package com.welbera.insurance.base.service;

import com.welbera.insurance.base.util.xml.XmlUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * 服务管理
 */
public class ServicesConfig {

	/**
	 * All four maps are created once in the constructor and afterwards only cleared and refilled,
	 * so references returned by the getters stay current.
	 */
	private Map<String, ServiceBean> initServices = null;

	private Map<String, ServiceBean> socketServices = null;

	private Map<String, ServiceBean> doGetServices = null;

	private Map<String, ServiceBean> doPostServices = null;

	public ServicesConfig() {
		setInitServices(new HashMap<String, ServiceBean>());
		setSocketServices(new HashMap<String, ServiceBean>());
		setDoGetServices(new HashMap<String, ServiceBean>());
		setDoPostServices(new HashMap<String, ServiceBean>());
	}

	/**
	 * 加载服务配置
	 * 
	 * @throws DocumentException
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	public void loadService() throws DocumentException, IOException {
		clearService();
		// The maps are already cleared at this point, so if reading or parsing fails they stay
		// empty.
		Document document = XmlUtil.readXmlDocByClsPth("services-config.xml");
		// Selects the root's direct child elements named service.
		List<Element> services = document.getRootElement()
				.selectNodes("service");
		// A file with no service elements leaves the maps empty.
		if (services != null && !services.isEmpty()) {
			Iterator<Element> it = services.iterator();
			while (it.hasNext()) {
				Element e = it.next();
				// An absent child element gives a null value here, and that null is stored in the
				// bean as is.
				String serviceCode = e.elementText("service-code");
				String serviceName = e.elementText("service-name");
				String className = e.elementText("class-name");
				String methodName = e.elementText("method-name");
				String arguments = e.elementText("arguments");
				String dispatchUrl = e.elementText("dispatch-url");
				String description = e.elementText("description");
				String objectFactory = e.attributeValue("object-factory");
				String modes = e.attributeValue("modes");
				// The modes attribute is required, because a missing attribute makes split throw
				// NullPointerException. For example, modes="init|doGet" registers two beans under
				// the same code, one in the init map and one in the doGet map.
				String[] modeArr = modes.split("\\|");
				for (String mode : modeArr) {
					// Each mode map gets a bean of its own, holding that mode.
					ServiceBean bean = new ServiceBean();
					bean.setServiceCode(serviceCode);
					bean.setServiceName(serviceName);
					bean.setClassName(className);
					bean.setMethodName(methodName);
					bean.setArguments(arguments);
					bean.setDispatchUrl(dispatchUrl);
					bean.setDescription(description);
					bean.setObjectFactory(objectFactory);
					bean.setMode(mode);
					// Modes are matched exactly and case-sensitively; a bean with an unknown mode
					// is built but stored nowhere. A service code repeated within one mode keeps
					// the last definition, since put replaces the earlier bean.
					if ("init".equals(mode)) {
						initServices.put(serviceCode, bean);
					} else if ("socket".equals(mode)) {
						socketServices.put(serviceCode, bean);
					} else if ("doGet".equals(mode)) {
						doGetServices.put(serviceCode, bean);
					} else if ("doPost".equals(mode)) {
						doPostServices.put(serviceCode, bean);
					}
				}
			}
		}
	}

	/**
	 * 清空服务配置
	 */
	public void clearService() {
		initServices.clear();
		socketServices.clear();
		doGetServices.clear();
		doPostServices.clear();
	}

	public Map<String, ServiceBean> getInitServices() {
		return initServices;
	}

	private void setInitServices(Map<String, ServiceBean> initServices) {
		this.initServices = initServices;
	}

	public Map<String, ServiceBean> getSocketServices() {
		return socketServices;
	}

	private void setSocketServices(Map<String, ServiceBean> socketServices) {
		this.socketServices = socketServices;
	}

	public Map<String, ServiceBean> getDoGetServices() {
		return doGetServices;
	}

	private void setDoGetServices(Map<String, ServiceBean> doGetServices) {
		this.doGetServices = doGetServices;
	}

	public Map<String, ServiceBean> getDoPostServices() {
		return doPostServices;
	}

	private void setDoPostServices(Map<String, ServiceBean> doPostServices) {
		this.doPostServices = doPostServices;
	}

}
