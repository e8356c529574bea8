/*
 * Holds one configured service entry: its code and name, the target class and method with argument
 * text, a dispatch URL, a description, an object factory and a mode. ServicesConfigTest shows
 * ServicesConfig filing such entries into separate maps per mode, with one code able to appear in
 * two maps as two distinct beans.
 */
package com.welbera.insurance.base.service;

/**
 * 服务配置项
 */
public class ServiceBean {

	private String serviceCode = null;

	private String serviceName = null;

	/**
	 * Fully qualified name of the class that carries out the service, for example
	 * com.example.QueryService.
	 */
	private String className = null;

	/**
	 * Name of the method called on that class, for example find.
	 */
	private String methodName = null;

	private String arguments = null;

	private String dispatchUrl = null;

	private String description = null;

	/**
	 * Name of the factory that supplies the service object, for example spring.
	 */
	private String objectFactory = null;

	/**
	 * Mode names seen in the tests are init, doGet, socket and doPost.
	 */
	private String mode = null;

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getArguments() {
		return arguments;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public String getDispatchUrl() {
		return dispatchUrl;
	}

	public void setDispatchUrl(String dispatchUrl) {
		this.dispatchUrl = dispatchUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getObjectFactory() {
		return objectFactory;
	}

	public void setObjectFactory(String objectFactory) {
		this.objectFactory = objectFactory;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
