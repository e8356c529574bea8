/*
 * Holds two property-name mapping tables, direct and reverse, each created once in the
 * constructor. Callers fetch a table through its getter and add entries to it; BeanConverter looks
 * up a property name as the key and reads the cell's mapped value as the name to use instead.
 */
package com.welbera.insurance.base.beans;

import java.util.Hashtable;

/**
 * Bean转换处理。外界使用时，必须先在Bean转换处理器类中声明一个BeanConversion类的对象，然后在类的初始化方法中将该对象实例化；
 * 通过getDirect和getReverse取得双向映射表并在其中设置映射关系。
 * 
 */
public class BeanConversion
{
	
	/**
	 * 直向映射表。用以源--->目标属性映射。
	 */
	protected MappedTable direct = null;
	
	/**
	 * 逆向映射表。用以目标--->源属性映射。
	 */
	protected MappedTable reverse = null;
	
	/**
	 * 初始化映射关系。
	 *
	 */
	public BeanConversion()
	{
		// Both tables exist before any getter is called, so the getters return a table that is
		// ready to fill.
		setDirect(new MappedTable());
		setReverse(new MappedTable());
	}
	
	public MappedTable getDirect() {
		return direct;
	}
	
	private void setDirect(MappedTable direct) {
		this.direct = direct;
	}
	
	public MappedTable getReverse() {
		return reverse;
	}
	
	private void setReverse(MappedTable reverse) {
		this.reverse = reverse;
	}
	
	/**
	 * 映射表单元。键是任意比较对象，值是属性名称。
	 * 
	 */
	public interface MappedTableCell
	{
		/**
		 * 取映射表对应的属性名值。
		 * @return 属性名值。
		 */
		public String getMappedValue();
	}
	
	/**
	 * 映射表。
	 * 
	 */
	public class MappedTable extends Hashtable<Comparable<?>,MappedTableCell>
	{
	}
	
}
