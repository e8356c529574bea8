/*
 * Pairs a Page object for paging with a map of named query restrictions; both exist as soon as the
 * filter is built, so neither getter returns null.
 */
package com.welbera.insurance.base.persistence;

import com.welbera.insurance.base.util.page.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库查询筛选过滤器。此类包括用以数据查询时分页查询筛选使用的页码，以及用以查询条件函数关系使用的确定。
 * 对于查询结果集是否需要分页状态，是否分页请看Page的定义。
 * 
 */
public class QueryFilter
{
    
    /**
     * 页码对象。
     */
    private Page page = new Page();
    
    /**
     * 查询条件函数关系。
     */
    private Map<String,Object> restrictions = null;

    /**
     * 初始化查询条件。
     *
     */
    public QueryFilter()
    {
        // Callers add conditions by putting entries into this same map; the setter is private, so
        // the map cannot be replaced from outside.
        setRestrictions(new HashMap<String,Object>());
    }
    
    public Page getPage()
    {
        return page;
    }
    
    public Map<String,Object> getRestrictions()
    {
        return restrictions;
    }

    private void setRestrictions(Map<String,Object> restrictions)
    {
        this.restrictions = restrictions;
    }
    
}
