/*
 * Annotation kept at run time that marks an entity class and names its table, so reflection can
 * read it.
 */
package com.alvolix.hamlet.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 修饰映射对应表实体类的注解
 * @name 在（@Table (@Colum)）所修饰的映射实体类中，可使用后面的Colum注解
 *                                                                     修饰对象属性（字段）
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * No default is given, so every use must supply a name.
     */
    public String name();
}
