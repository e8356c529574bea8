/*
 * Carries paging input (page index and page size) and output (total row count) for paged queries;
 * SQLDaoImplTest shows a paged query filling totalData.
 */
package com.welbera.insurance.base.util.page;

/**
 * 分页对象。页码从1开始；页码或每页条数不大于0时，查询不分页。
 * 
 */
public class Page
{
    
    /**
     * 页码。
     */
    private int pageIndex = 0;
    
    /**
     * 每页条数。
     */
    private int pageSize = 0;
    
    /**
     * 总记录数。
     */
    private int totalData = 0;
    
    /**
     * 取本页第一条记录的下标，从0开始。例如页码3，每页10条，得20。
     * @return 第一条记录的下标。
     */
    public int getFirstResult()
    {
        // With pageIndex 1, any size gives 0; pageIndex 0 with pageSize 10 gives -10, so the value
        // only means something when both index and size are above 0.
        return (pageIndex - 1) * pageSize;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public int getTotalData()
    {
        return totalData;
    }

    /**
     * The DAO's paged queries write the full row count here; with 5 rows and page size 2, it is
     * still 5.
     */
    public void setTotalData(int totalData)
    {
        this.totalData = totalData;
    }
    
}
