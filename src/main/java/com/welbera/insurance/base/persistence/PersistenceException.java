/*
 * Unchecked exception for data access failures, built either from a message or from a wrapped
 * cause.
 */
package com.welbera.insurance.base.persistence;

/**
 * 数据访问异常。
 * 
 */
public class PersistenceException extends RuntimeException
{

    public PersistenceException(String message) 
    {
        super(message);
    }
    
    public PersistenceException(Throwable cause) 
    {
        super(cause);
    }
    
}
