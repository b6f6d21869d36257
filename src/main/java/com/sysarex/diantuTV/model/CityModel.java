package com.sysarex.diantuTV.model;

/**
 * 实体类
 */
public class CityModel {

    /**  城市名字 */
    public String city_name;
    
    /** 城市id */
    public int city_id;
    
    /**  排序 */
    public String name_sort;
}
