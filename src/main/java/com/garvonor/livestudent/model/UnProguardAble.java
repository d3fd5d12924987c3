package com.garvonor.livestudent.model;

/**
 * 标记不参与混淆的数据类
 */
public interface UnProguardAble {
}
