/*
 * Runtime exception for an unsupported data type; the named form builds its message with
 * StringUtil.getMessage and the {x} placeholder.
 */
package com.welbera.insurance.base.exception;

import com.welbera.insurance.base.util.StringUtil;

/**
 * 不支持的数据类型。
 * 
 */
public class UnsupportedDataTypeException extends RuntimeException
{

    public UnsupportedDataTypeException() 
    {
        super("The datatype is unsupported.");
    }
    
    public UnsupportedDataTypeException(String datatype) 
    {
        super(StringUtil.getMessage("The datatype[{x}] is unsupported.","{x}",datatype));
    }
    
}
