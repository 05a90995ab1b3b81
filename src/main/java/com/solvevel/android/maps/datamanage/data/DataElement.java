package com.solvevel.android.maps.datamanage.data;

/**
 * 图元解析对象接口
 * 
 */
public interface DataElement {
}
