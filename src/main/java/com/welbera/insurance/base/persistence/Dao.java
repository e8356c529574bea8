package com.welbera.insurance.base.persistence;

/**
 * 数据访问接口。
 * 
 */
public interface Dao
{
}
