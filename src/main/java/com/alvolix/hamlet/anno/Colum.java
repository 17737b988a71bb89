package com.alvolix.hamlet.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表字段的注解
 *
 * @name 在（@Table (@Colum)）所修饰的映射实体类中，可使用此注解定义字段（列）
 * @autoincrement 可选项，默认为false，<code>true</code>设为自增长
 * @type 可选项，默认为varchar
 * @isPrimaryKey 可选项，默认为 false ，<code>true</code>设为主键
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Colum {
    /**
     * Column name for the annotated field.
     */
    public String name();
    public String type() default "varchar";
    public boolean autoincrement() default false;
    public boolean isPrimaryKey() default  false;
}
