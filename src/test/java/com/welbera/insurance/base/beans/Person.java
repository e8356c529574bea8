/*
 * Bean with id, name and alias used by the converter and DAO tests; the DAO tests' quoted aliases
 * match its property names.
 */
package com.welbera.insurance.base.beans;

/**
 * A public bean for the tests.
 */
public class Person {

	private int id;
	private String name;
	private String alias;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
