/*
 * Empty marker interface with no methods, used to type services.
 */
package com.welbera.insurance.base.service;

public interface Service {

}
