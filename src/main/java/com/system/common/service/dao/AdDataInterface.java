package com.system.common.service.dao;

import java.util.List;

/**
 * 数据库操作接口
 *
 */

public interface AdDataInterface {

    <T> void addData(T data);  // 添加数据

    <T> void deleteData(T data); // 删除数据

    <T> void updateData(T data); // 更新数据

    <T> void deleteDataByValue(String key);// 根据 key 删除数据

    <T> void deleteDataById(String id);// 根据 id 删除数据

    <T> T getDataById(String key);// 根据 id 获取数据

    <T> List<T> getAllData();// 获取所有数据List

    <T> boolean hasKey(String key);

    <T> long getTotalCount(); //获取数据总数

    <T> void deleteAll(); //删除所有数据

    <T> List<T> getDataListById(String id); //根据 id 获取数据List

}
