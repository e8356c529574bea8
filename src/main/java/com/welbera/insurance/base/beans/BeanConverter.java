package com.welbera.insurance.base.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Bean转换类。此类提供了Bean与Map之间及Bean与Bean之间的转换，同时，
 * 可以通过映射表更改属性名称。
 * 
 */
public class BeanConverter
{
	/**
	 * 用类名字符串来反射创建一个类，并将Map中的数据填充到对应的属性上。
	 * @param clazz 被创建类Class。
	 * @param propMap 数据Map。
	 * @return 对象实例化实例。
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IntrospectionException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Object mapBean(Class<?> clazz,Map<String,Object>propMap) throws InstantiationException,IllegalAccessException, ClassNotFoundException, IntrospectionException, IllegalArgumentException, InvocationTargetException, SecurityException, NoSuchMethodException
	{
		return mapBean(clazz,propMap,null);
	}
	
	/**
	 * 用类名字符串来反射创建一个类，并将Map中的数据填充到对应的属性上。转换过程中，会使用映射表对属性名进行转换。
	 * @param clazz 被创建类Class。
	 * @param propMap 属性Map。
	 * @param table 属性映射表。
	 * @return 对象实例化实例。
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws IntrospectionException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Object mapBean(Class<?> clazz,Map<String,Object> propMap, BeanConversion.MappedTable table) throws InstantiationException, IllegalAccessException, ClassNotFoundException,IntrospectionException, IllegalArgumentException,InvocationTargetException, SecurityException, NoSuchMethodException
	{
		// The class needs a public no-argument constructor.
		Object result = ReflectMachine.getInstance(clazz);
		
		BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
		PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();
		
		for(int i = 0; i < propDescs.length; i++)
		{
			PropertyDescriptor propDesc = propDescs[i];
			
			String propName = propDesc.getName();
			
			// The "class" property comes from getClass() and has no setter, so it is skipped.
			if(propName != null && !propName.equals("class"))
			{
				/*
				 * 使用映射表将目标属性名转换到源属性名。
				 */
				if(table != null)
				{
					// Lookup is by the target property name; with no entry the target name itself
					// is used as the Map key.
					BeanConversion.MappedTableCell cell = table.get(propName);
					
					if(cell != null)
					{
						propName = cell.getMappedValue();
					}
				}
				// A cell mapped to null or "" drops that property, so the table can also exclude
				// fields.
				if(propName != null && !"".equals(propName))
				{
					Object propValue = propMap.get(propName);
					Method writeMethod = propDesc.getWriteMethod();
					
					// Null values and absent keys are skipped, so the new instance keeps its
					// default for those properties.
					if(propValue != null && writeMethod != null)
					{
						// A read-only property has a null write method and is skipped above; the
						// value must match the setter type, since no conversion is done. The
						// setter is called directly, so an array value stays one argument.
						writeMethod.invoke(result,propValue);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 用类名字符串来反射创建一个类，并将bean中的数据填充到新对象对应的属性上。
	 * @param clazz 被创建类Class。
	 * @param bean 数据模板Bean。
	 * @return 对象实例化实例。
	 * @throws IntrospectionException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Object mapBean(Class<?> clazz,Object bean) throws IntrospectionException,InstantiationException,IllegalAccessException, ClassNotFoundException, IllegalArgumentException, InvocationTargetException, SecurityException, NoSuchMethodException
	{
		return mapBean(clazz,bean,null);
	}
	
	/**
	 * 用类名字符串来反射创建一个类，并将bean中的数据填充到新对象对应的属性上。转换过程中，会使用映射表对属性名进行转换。
	 * @param clazz 被创建类Class。
	 * @param bean 数据模板Bean。
	 * @param table 属性映射表。
	 * @return 对象实例化实例。
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IntrospectionException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Object mapBean(Class<?> clazz,Object bean,BeanConversion.MappedTable table)throws InstantiationException,IllegalAccessException, ClassNotFoundException, IntrospectionException,IllegalArgumentException, InvocationTargetException, SecurityException, NoSuchMethodException
	{
		Object target = ReflectMachine.getInstance(clazz);
		
		return mapBean(target,bean,table);
	}
	
	/**
	 * 将数据从源Bean复制到目标Bean。
	 * @param target 目标Bean。
	 * @param bean 源Bean。
	 * @return 目标Bean。
	 * @throws IntrospectionException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Object mapBean(Object target, Object bean)throws IntrospectionException, InstantiationException,IllegalAccessException, ClassNotFoundException,IllegalArgumentException, InvocationTargetException,SecurityException, NoSuchMethodException
	{
		return mapBean(target,bean,null);
	}
	
	/**
	 * 将数据从源Bean复制到目标Bean。转换过程中，会使用映射表对属性名进行转换。
	 * @param target 目标Bean。
	 * @param bean 源Bean。
	 * @param table 属性映射表。
	 * @return 目标Bean。
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IntrospectionException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Object mapBean(Object target, Object bean, BeanConversion.MappedTable table) throws InstantiationException,IllegalAccessException, ClassNotFoundException, IntrospectionException,IllegalArgumentException, InvocationTargetException,SecurityException, NoSuchMethodException
	{
		// The bean and target must be non-null; both are introspected by their runtime class.
		Class<?> sClass = bean.getClass();//源Bean的Class类。
		BeanInfo sBeanInfo = Introspector.getBeanInfo(sClass);//源Bean的内省类。
		PropertyDescriptor sPropDescs[] = sBeanInfo.getPropertyDescriptors();//源Bean的属性描述数组。
		
		Class<?> tClass = target.getClass();//目标Bean的Class类。
		BeanInfo tBeanInfo = Introspector.getBeanInfo(tClass);//目标Bean的内省类。
		PropertyDescriptor tPropDescs[] = tBeanInfo.getPropertyDescriptors();//目标Bean的属性描述数组。
		
		for(int i = 0; i < tPropDescs.length; i++)
		{
			String tPropName = tPropDescs[i].getName();
			
			if(tPropName != null && !tPropName.equals("class"))
			{
				String propName = tPropName;
				
				/*
				 * 使用映射表将目标属性名转换到源属性名。
				 */
				if(table != null)
				{
					BeanConversion.MappedTableCell cell = table.get(tPropName);
					
					if(cell != null)
					{
						propName = cell.getMappedValue();
					}
				}
				
				if(propName != null && !propName.equals(""))
				{
					// This is a linear search of the source properties for each target property;
					// the first matching name wins.
					for(int j = 0; j < sPropDescs.length; j++)
					{
						String sPropName = sPropDescs[j].getName();
						
						if(sPropName != null && !sPropName.equals("class"))
						{
							if(sPropName.equals(propName))
							{
								Method readMethod = sPropDescs[j].getReadMethod();
								Method writeMethod = tPropDescs[i].getWriteMethod();
								// Null source values are copied too, so they overwrite target
								// values, unlike the Map version; a read-only target property is
								// skipped.
								if(writeMethod != null)
								{
									Object value = ReflectMachine.invoke(bean,readMethod);
									// Called directly, so an array value stays one argument.
									writeMethod.invoke(target,value);
								}
								break;
							}
						}
					}
				}
			}
		}
		
		return target;
	}
	
}
