/*
 * Gathers data source settings as string pairs and builds one DataSource from them: type picks the
 * class, and build instantiates it and copies each entry onto it as a bean property.
 */
package icu.zhhll.datasource.dynamic;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;

/**
 * @description 按类型创建数据源并设置其属性
 */
public class DataSourceBuilder<T extends DataSource> {

    /**
     * Must be set before build, to a class with a no-argument constructor.
     */
    private Class<? extends T> type;

    /**
     * Ordered map; a later value for the same key, from a named setter or from extraProp, replaces
     * the earlier one.
     */
    private final Map<String, String> properties = new LinkedHashMap<>();

    public static DataSourceBuilder<DataSource> create() {
        return new DataSourceBuilder<>();
    }

    public DataSourceBuilder<T> type(Class<? extends T> type) {
        this.type = type;
        return this;
    }

    public DataSourceBuilder<T> driverClassName(String driverClassName) {
        return property("driverClassName", driverClassName);
    }

    public DataSourceBuilder<T> url(String url) {
        return property("url", url);
    }

    public DataSourceBuilder<T> username(String username) {
        return property("username", username);
    }

    public DataSourceBuilder<T> password(String password) {
        return property("password", password);
    }

    public DataSourceBuilder<T> extraProp(Map<String, String> extraProps) {
        if (extraProps != null) {
            properties.putAll(extraProps);
        }
        return this;
    }

    /**
     * 实例化数据源，并以Spring的类型转换把各属性设置为bean属性
     */
    public T build() {
        T dataSource = BeanUtils.instantiateClass(type);
        // Strings are converted to each setter's type, e.g. maxActive "3" becomes int 3; a key the
        // class cannot write makes this throw.
        new BeanWrapperImpl(dataSource).setPropertyValues(properties);
        return dataSource;
    }

    private DataSourceBuilder<T> property(String name, String value) {
        // 未给出的值不设置，保留数据源自身的默认值
        if (value != null) {
            properties.put(name, value);
        }
        return this;
    }
}
