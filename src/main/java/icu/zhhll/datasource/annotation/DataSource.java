/*
 * Runtime method annotation whose name selects which configured data source that method's SQL runs
 * against.
 */
package icu.zhhll.datasource.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 标记该方法中的sql操作选择指定数据源
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface  DataSource {
    String name();
}
